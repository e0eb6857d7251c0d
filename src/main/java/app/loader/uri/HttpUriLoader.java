/*
 * Adapts http and https Android Uris to a loader that works on GlideUrl. handles accepts a Uri by
 * its scheme alone. buildLoadData turns the Uri into its string form and passes width, height and
 * options straight through to the delegate. The nested factory gets that delegate from the
 * registry as the GlideUrl-to-InputStream loader.
 */
package app.loader.uri;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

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
  public final ModelLoader<GlideUrl, Data> delegate;

  public HttpUriLoader(ModelLoader<GlideUrl, Data> delegate) {
    this.delegate = delegate;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // A new GlideUrl is built on every call from uri.toString(), so the delegate sees the full
    // string, including any query and fragment.
    return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link Uri Uris}.
   */
  public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Each build call asks the registry for a new delegate; teardown has nothing to release.
      return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
