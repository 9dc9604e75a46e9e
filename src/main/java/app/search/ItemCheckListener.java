/*
 * Callback that receives an item together with two check-state flags.
 */
package app.search;

public interface ItemCheckListener<E extends SelectableItem> {
    void onItemChecked(E item, boolean checked, boolean check);
}
