/*
 * Renderer contract for setting an output surface, creating a texture from two int arguments, and
 * releasing. Every NO_OP method throws UnsupportedOperationException, so any call on NO_OP fails.
 */
package unnamed;

public interface VideoRenderer {
    public static final VideoRenderer NO_OP = new VideoRenderer() {
        @Override
        public void setSurface(Surface2 surface) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void release() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Texture createTexture(int i, int i2) {
            throw new UnsupportedOperationException();
        }
    };

    Texture createTexture(int i, int i2);

    void release();

    void setSurface(Surface2 surface);
}
