// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, see RecyclerView here): the stand-in RecyclerView always lays rows out vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
