package components;

/** An immutable screen state. */
public final class ViewState {
    public final boolean active;
    public final int position;
    public final int count;
    public final String title;
    public final String subtitle;

    public ViewState(boolean active, int position, int count, String title, String subtitle) {
        this.active = active;
        this.position = position;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * A copy with the given values, except that each field whose bit is set in mask (1 active,
     * 2 position, 4 count, 8 title, 16 subtitle) is kept from state.
     */
    public static ViewState copyWith(ViewState state, boolean active, int position, int count, String title,
                                     String subtitle, int mask) {
        return new ViewState((mask & 1) != 0 ? state.active : active,
                (mask & 2) != 0 ? state.position : position,
                (mask & 4) != 0 ? state.count : count,
                (mask & 8) != 0 ? state.title : title,
                (mask & 16) != 0 ? state.subtitle : subtitle);
    }
}
