/*
 * Wraps a ByteBuffer as a Glide DataRewinder so the same buffer can be read again from its start;
 * the nested factory reports ByteBuffer as its data class and builds a new rewinder around each
 * buffer handed to it.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {

    public final ByteBuffer buffer;


    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Releases nothing, so the wrapped buffer is left as it is after cleanup.
     */
    @Override
    public void cleanup() {
    }

    // Rewinds the buffer so callers always read it from the start.
    @Override
    @NonNull
    public ByteBuffer rewindAndGet()
    {
        ((Buffer) buffer).position(0);
        return buffer;
    }


    public static class  ByteBufferFetcherFactory implements DataRewinder.Factory<ByteBuffer>{


        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }


        @Override
        @NonNull
        public DataRewinder<ByteBuffer> build(ByteBuffer buffer) {
            return new ByteBufferFetcher(buffer);
        }
    }
}
