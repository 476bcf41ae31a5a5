/*
 * Command that carries a single promissEnabled flag; its h and j overrides ignore the request and
 * do nothing, and toString returns a fixed name.
 */
package unnamed;

public final class ChangeNetPromissCommand extends BaseCommand {

    public boolean promissEnabled;

    public final boolean isPromissEnabled() {
        return this.promissEnabled;
    }

    @Override
    public final String toString() {
        return "ChangeNetPromissCommand";
    }

    @Override
    public final void h(Request2 request2) {
    }

    @Override
    public final void j(Request2 request2) {
    }

    /**
     * Passes 0 to the BaseCommand constructor.
     */
    protected ChangeNetPromissCommand() {
        super(0);
    }
}
