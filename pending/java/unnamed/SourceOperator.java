/*
 * Base for stream operators that emit Downstream events from a required, non-null Upstream source
 * stream.
 */
package unnamed;

public abstract class SourceOperator<Upstream, Downstream> extends EventStream<Downstream> {
    public final EventStream<Upstream> source;

    public SourceOperator(EventStream<Upstream> source) {
        this.source = NullChecks.requireNonNull(source, "source is null");
    }
}
