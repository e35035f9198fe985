/*
 * Lets a subclass back a ListView without writing its own adapter. setAdapter installs a private
 * BaseAdapter whose methods forward straight to the abstract hooks, so the subclass supplies the
 * count, items, ids and row views.
 */
package mp.sinotrans.application.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class ActivityBaseListView extends ActivityBaseView {

    protected void setAdapter(ListView view) {
        // A new adapter is made on each call, and its constructor runs initListAdapter first, so
        // that hook runs once per call and before the ListView asks for any rows.
        CustomBaseAdapter adapter = new CustomBaseAdapter();
        view.setAdapter(adapter);
    }

    protected abstract void initListAdapter();

    protected abstract int getAdapterCount();

    protected abstract Object getAdapterItem(int position);

    protected abstract int getAdapterItemId(int position);

    protected abstract View getAdapterView(int position, View view, ViewGroup parent);

    private class CustomBaseAdapter extends BaseAdapter {

        public CustomBaseAdapter() {
            initListAdapter();
        }

        @Override
        public int getCount() {
            return getAdapterCount();
        }

        @Override
        public Object getItem(int position) {
            return getAdapterItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The int id from the hook is widened to the long that BaseAdapter expects.
            return getAdapterItemId(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return getAdapterView(position, view, parent);
        }
    }
}
