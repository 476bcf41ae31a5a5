package unnamed;

/**
 * Hears a sheet layout (MMSheetLayout) being shown and dismissed.
 */
public interface SheetListener {
}
