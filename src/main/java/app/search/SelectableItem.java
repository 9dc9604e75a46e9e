/*
 * Serializable list entry exposing a name, id, check state and a query-matching test.
 */
package app.search;

import java.io.Serializable;

public interface SelectableItem extends Serializable {
    String getDisplayName();
    long getId();
    boolean isChecked();
    boolean matchesQuery(String[] queryStrings);
    void setChecked(boolean checked, boolean check);
}
