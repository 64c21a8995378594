/*
 * Single shared Reloadable whose reload does nothing, for callers that need one but have nothing
 * to reload.
 */
package pt.nll.capitals.quiz;

public final class NoOpReloadable implements Reloadable {

    private static NoOpReloadable INSTANCE = new NoOpReloadable();

    private NoOpReloadable() {
    }

    public static NoOpReloadable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void reload() {
    }
}
