/*
 * Wraps a byte array as a RecyclableResource: the constructor stores whatever Preconditions.checkNotNull
 * returns, get hands back that same array, the reported size is its length in bytes, and recycle
 * does nothing.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource  implements Resource<byte[]> {


    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        this.data = Preconditions.checkNotNull(bytes);
    }

    @Override
    @NonNull
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() {
    }
}
