package esign;

/**
 * Told when a viewport is refreshed (its property changed).
 */
public interface RefreshListener {

    void onRefresh();
}
