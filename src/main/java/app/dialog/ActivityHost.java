package app.dialog;

// Marker for the activity a PageLoadHandler (mode 0) holds.
public interface ActivityHost {
}
