/*
 * Wraps a byte array as a RecyclableResource: the constructor stores whatever Checks.checkNotNull
 * returns, get hands back that same array, the reported size is its length in bytes, and recycle
 * does nothing.
 */
package app.buffer;

import annotation.TypeUseMarker;

import resource.RecyclableResource;

import util.Checks;

public class ByteArrayResource  implements RecyclableResource<byte[]> {


    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        this.data = Checks.checkNotNull(bytes);
    }

    @Override
    @TypeUseMarker
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    @TypeUseMarker
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() {
    }
}
