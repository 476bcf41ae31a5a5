package unnamed;

/**
 * The surface a render view hands to whoever draws video into it.
 */
public interface RenderSurfaceHolder {
}
