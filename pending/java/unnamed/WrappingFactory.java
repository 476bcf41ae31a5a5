/*
 * Decorates another OpenHelper.Factory: each create call delegates, then wraps the result in a
 * TracedRequest sharing this factory's tracer.
 */
package unnamed;

public final class WrappingFactory implements OpenHelper.Factory {
  public final OpenHelper.Factory delegate;
  public final Tracer tracer;

  public WrappingFactory(OpenHelper.Factory delegate, Tracer tracer) {
    this.delegate = delegate;
    this.tracer = tracer;
  }

  @Override
  public TracedRequest create(OpenHelper.ConfigBuilder configBuilder) {
    return new TracedRequest(delegate.create(configBuilder), tracer);
  }
}
