package app.webview.tasks;

// An entry handed by TaskRunner kind 0 to the listeners BrowserCache holds for it
public class CacheEntry {
}
