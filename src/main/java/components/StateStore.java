/*
 * State changes are made by swapping in a new ViewState through update, since a ViewState's fields
 * cannot change.
 */
package components;

/** Holds the current ViewState. */
public final class StateStore {
    public ViewState state;

    public StateStore(ViewState state) {
        this.state = state;
    }

    public void update(ViewState state) {
        this.state = state;
    }
}
