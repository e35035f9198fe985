/*
 * Shows a list of placeholder strings with pull-down refresh and pull-up paging, both simulated by
 * posting work with a one-second delay. onCreateContentView binds the views, fills the first page,
 * and builds the adapter over the very list the fragment later changes, so the two share one data
 * list. A pull-up load appends one page and tells the adapter which range was inserted, turning
 * the loading footer off once the list reaches 80 items. A pull-down refresh ends the header
 * animation, resets the list to the first page and asks the adapter to redraw. onContentDestroy
 * drops refresh runnables still pending on mRefreshHandler and unbinds the views.
 */
package mp.sinotrans.application.usercenter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;

public class FragmentEvaluation extends FragmentBaseView {
    @Bind(R.id.ptr_uc_evaluation)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.rv_uc_evaluation)
    RecyclerView mRvUcEvaluation;

    /**
     * Receives the same list instance as mListData, so items added or cleared here are what it
     * shows once it is notified.
     */
    private AdapterEvaluation mAdapterEvaluation;
    private List<String> mListData;
    /**
     * Page size: the initial fill, each pull-up batch and each refresh all add this many items.
     */
    private int mLoadSize = 4;
    /**
     * Held as a field so onContentDestroy can remove refresh runnables that have not run yet.
     */
    private final Handler mRefreshHandler = new Handler();

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_uc_evaluation;
    }

    @Override
    protected void onCreateContentView(View view) {
        // Must run before any use of the bound fields below.
        ButterKnife.bind(this, view);

        buildCustomToolbar().setTitle(R.string.user_center_evaluate)
                .showNavigationMenu(true);

        // The first page holds "item 0" through "item 3".
        mListData = new ArrayList<>();
        for (int i = 0; i < mLoadSize; i++) {
            mListData.add("item " + i);
        }

        DividerItemDecoration decoration = new DividerItemDecoration(getContext()
                , 1, R.color.gray_light_de, 0.5f);
        mRvUcEvaluation.addItemDecoration(decoration);
        mRvUcEvaluation.setHasFixedSize(true);

        // The constructor also gives the list view its vertical layout manager and attaches the
        // adapter to it.
        mAdapterEvaluation = new AdapterEvaluation(mRvUcEvaluation, mListData);
        mAdapterEvaluation.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onPullUpLoad(RecyclerView reView) {
                showLog("onPullUpLoad working");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The current size is the index of the first new item: with 4 items, this
                        // batch adds "item 4" to "item 7" at positions 4 to 7, and the adapter is
                        // told of that range.
                        int startIndex = mListData.size();
                        for (int i = 0; i < mLoadSize; i++) {
                            mListData.add("item " + (startIndex + i));
                        }
                        mAdapterEvaluation.loadForUpdateView(startIndex, mLoadSize);
                        // Sizes grow 4, 8, 12 and so on, so 80 is reached after 19 loads; from
                        // then on the footer that triggers pull-up is turned off.
                        if (mListData.size() == 16 * 5) {
                            showLog("enableLoadView false");
                            mAdapterEvaluation.enableLoadView(false);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onItemClick(RecyclerView reView, View view, int position) {
                showLog("onItemClick");
            }

            @Override
            public boolean onItemLongClick(RecyclerView reView, View view, int position) {
                showLog("onItemLongClick");
                return true;
            }
        });
        // With the load view enabled, reaching the footer calls onPullUpLoad.
        mAdapterEvaluation.enableLoadView(true);

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is at its top and the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                mRefreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ending the refresh first hides the header; the check skips
                        // refreshComplete when no refresh is in progress.
                        if (mPtrClassicFrameLayout.isRefreshing()) {
                            mPtrClassicFrameLayout.refreshComplete();
                        }
                        // Resets to the first page in the shared list; refreshUpdateView then
                        // redraws everything.
                        mListData.clear();
                        for (int i = 0; i < mLoadSize; i++) {
                            mListData.add("item " + i);
                        }
                        mAdapterEvaluation.refreshUpdateView();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onContentDestroy() {
        // A null token removes every callback and message queued on this handler.
        mRefreshHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }


    /**
     * Lists rows from the shared string list with one view type and a loading footer row.
     */
    private class AdapterEvaluation extends RecyclerPullViewAdapter {
        private List<String> mListData;

        public AdapterEvaluation(RecyclerView rv, List<String> data) {
            mListData = data;
            setRvVerLayoutManger(rv);
            setRecyclerView(rv);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_evaluation;
        }

        @Override
        protected int getPullViewType(int position) {
            return 0;
        }

        @Override
        protected int getPullViewCount() {
            // Read live from the shared list, so the count follows each append or clear.
            return mListData.size();
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int viewType) {
            return new MyViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreatePullViewHolder returns a MyViewHolder for every view type, so the cast
            // matches the holders it creates.
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.mItemText.setText(mListData.get(position));
        }


        private class MyViewHolder extends PullViewHolder {
            public TextView mItemText;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Looking up the text view once per holder leaves binding with only a setText
                // call.
                mItemText = (TextView) itemView.findViewById(R.id.tv_item_evaluation);
                showLog("MyViewHolder");
            }
        }

    }


}
