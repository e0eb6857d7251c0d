/*
 * Adapts http and https Android Uris to a loader that works on UrlModel. handles accepts a Uri by
 * its scheme alone. buildLoadData turns the Uri into its string form and passes width, height and
 * options straight through to the delegate. The nested factory gets that delegate from the
 * registry as the UrlModel-to-InputStream loader.
 */
package app.loader.uri;

import android.net.Uri;

import annotation.TypeUseMarker;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import load.LoadOptions;

/**
 * Loads {@link InputStream InputStreams} from {@link Uri Uris} with http/https schemes.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * Matching is exact, so a Uri whose getScheme returns null (no scheme) gives false, and so does
   * an upper-case scheme such as HTTP.
   */
  public static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
  public final ModelLoader<UrlModel, Data> delegate;

  public HttpUriLoader(ModelLoader<UrlModel, Data> delegate) {
    this.delegate = delegate;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(@TypeUseMarker Uri uri, int width, int height,
      @TypeUseMarker LoadOptions options) {
    // A new UrlModel is built on every call from uri.toString(), so the delegate sees the full
    // string, including any query and fragment.
    return delegate.buildLoadData(new UrlModel(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(@TypeUseMarker Uri uri) {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link Uri Uris}.
   */
  public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @Override
    @TypeUseMarker
    public ModelLoader<Uri, InputStream> build(LoaderRegistry multiFactory) {
      // Each build call asks the registry for a new delegate; teardown has nothing to release.
      return new HttpUriLoader<>(multiFactory.build(UrlModel.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
