package validation;

public final class HistoryRecord {
}
