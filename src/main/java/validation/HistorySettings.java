package validation;

public final class HistorySettings {
    public static final properties.Property<HistoryRecord> recordProperty = new properties.Property<>();

    private HistorySettings() {
    }
}
