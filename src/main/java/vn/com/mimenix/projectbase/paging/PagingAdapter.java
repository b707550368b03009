/*
 * Shows ContentItem rows in a RecyclerView and fetches further pages from a URL as the list is
 * scrolled. An extra footer row at the end shows the list state: loading, no data or load error.
 * Binding the loading footer calls loadNextPage, which sends offset and limit through
 * ApiRequestBuilder. Its callback appends the returned items, updates hasMore and hasError, and
 * notifies the changed and inserted rows. Layouts and view holders for content rows come from the
 * items themselves, keyed by view type, and tapping the error footer resets the flags so the row
 * retries as loading.
 */
package vn.com.mimenix.projectbase.paging;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.R;
import vn.com.mimenix.projectbase.adapter.ItemViewHolder;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.model.ContentItem;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.util.ImageUtils;

public class PagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each binder runs once on its state view when that holder is created, not on every bind.
     */
    private StateViewBinder noDataListener,loadingListener,errorListener;
    /**
     * String resource ids serve as the view type numbers of the three footer rows; an item whose
     * view type equals one of them is handled as that footer kind in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_LOADING = R.string.type_loading;
    public static final int TYPE_NO_DATA = R.string.type_no_data;
    public static final int TYPE_ERROR = R.string.type_error_when_loading;
    /**
     * Shared by all adapters and used only when the per-adapter loadingDrawable is null.
     */
    public static Drawable defaultLoadingDrawable;
    protected Context context;
    protected ArrayList<ContentItem> items;
    /**
     * When non-empty, loadNextPage writes it into the static ApplicationBase.baseUrl before each
     * request.
     */
    private String cacheKey = "";
    /**
     * True while another page may exist; it keeps the loading footer in the list, and binding that
     * footer starts the next request.
     */
    protected boolean hasMore = true;
    protected String url;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions placeholderOptions;
    /**
     * Sent as the limit, and a page shorter than this ends paging.
     */
    protected int pageSize = 20;
    /**
     * Caps how many items of one page are appended; it applies to each page, not to the total.
     */
    protected int maxItems = 100000000;
    /**
     * Set by the callback's onStart and cleared on error or result; loadNextPage returns early
     * while it is true.
     */
    private boolean loading = false;
     /**
      * Read only by loadNextPage, which passes it to request.setTimeout.
      */
     protected int page = 1;
    protected String dataKey="data";
    protected LoadListener loadListener;
    /**
     * Created lazily by getParams; loadNextPage writes offset and limit into this same map, so
     * those keys stay in it between requests.
     */
    protected LinkedHashMap<String, String> params;
    private JsonListParser responseParser;
    private JsonParserConfig typeResolver;
    private String requestTag;
    protected NetworkClient networkClient;
    /**
     * Lets a caller keep a footer row after hasMore turns false; that row is then shown as the
     * no-data type.
     */
    private HasMoreChecker hasMoreChecker;
    /**
     * When set, its total replaces items.size() as the offset sent with the next request.
     */
    private TotalCounter totalCounter;
    private boolean matchParentWidth=false;
     private int marginLeft=0,marginRight=0,marginTop=0,marginBottom=0;
    private String noDataText;
    private String loadingText;
    private String errorText;
    private Drawable loadingDrawable;
    private boolean stateFlag=false;
    private boolean showLoading=true;
    private boolean showNoData=true;
    private boolean showErrorView=true;
    /**
     * Any non-positive value, including the default -1, selects the built-in layout for that state
     * row.
     */
    private int loadingLayoutRes=-1;
    private int noDataLayoutRes=-1;
    private int errorLayoutRes=-1;
    /**
     * Set when a load fails so the error footer is shown; tapping that footer clears it.
     */
    private boolean hasError=false;
    private ItemClickListener itemClickListener;
    /**
     * When false, no offset or limit is added to the request parameters.
     */
    private boolean pagingEnabled=true;
    private boolean cacheResponse=true;
    private int paddingHorizontal=0;
    private int paddingVertical=0;
    public int selectedIndex=-1;
    public PagingAdapter(Context context, ArrayList<ContentItem> items) {
        setup(context, items);
    }

    private void setup(Context context, ArrayList<ContentItem> items) {
        // A null list is replaced by an empty one, so later code can call items.size() without a
        // null check.
        if (items == null)
            items = new ArrayList<>();
        this.items = items;
        this.context = context;
        this.placeholderOptions = ImageUtils.createDisplayOptions(R.drawable.drawable_plate_holder, context);
        loadDefaultPadding();
    }

    public PagingAdapter setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
    public PagingAdapter setTotalCounter(TotalCounter totalCounter) {
        this.totalCounter = totalCounter;

        return this;
    }

    /**
     * Each item margin starts at the standard small padding dimension.
     */
    private void loadDefaultPadding() {
        marginLeft=context.getResources().getDimensionPixelSize(R.dimen.padding_standart_small);
        marginRight=context.getResources().getDimensionPixelSize(R.dimen.padding_standart_small);
        marginTop=context.getResources().getDimensionPixelSize(R.dimen.padding_standart_small);
        marginBottom=context.getResources().getDimensionPixelSize(R.dimen.padding_standart_small);

    }

    /**
     * Margins are applied in onCreateViewHolder, so this affects only rows created after the call.
     */
    public void setItemMargin(int padding) {
        marginLeft=padding;
        marginRight=padding;
        marginTop=padding;
        marginBottom=padding;
    }


    public PagingAdapter setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public PagingAdapter setUrl(String url) {
        this.url = url;
        return this;
    }

    public PagingAdapter setPage(int page) {
        this.page = page;
        return this;
    }

    public PagingAdapter setParams(LinkedHashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public PagingAdapter setTypeResolver(JsonParserConfig typeResolver) {
        this.typeResolver = typeResolver;
        return this;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Any exception, such as an index at the footer position, yields null instead of propagating.
     */
    public ContentItem getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {

        }
        return null;
    }

    public ArrayList<ContentItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row while more pages may come, when an error is shown, when the list is
        // empty and no-data is shown, or when hasMoreChecker reports more. Example: 20 items with
        // hasMore true give 21 rows, and row 20 is the loading footer.
        if (hasMore || (showErrorView&&hasError) || (items.size() == 0&&showNoData) )
            return items.size() + 1;
       else  if (hasMoreChecker != null && hasMoreChecker.hasMore())
            return items.size() + 1;

        return items.size();
    }

    public int getDataSize() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The footer type is chosen in the order loading, error, empty, checker. When none of
        // these applies, the last position is a real item and falls through to that item's own
        // type.
        if (position == getFooterPosition()) {
            if (hasMore)
                return TYPE_LOADING;
            else  if(hasError)
                return TYPE_ERROR;
            else if (items.size() == 0)
                return TYPE_NO_DATA;
            else if (hasMoreChecker != null && hasMoreChecker.hasMore())
                return TYPE_NO_DATA;
        }
        // A null item from getItem makes this throw, and the catch then reports the loading type.
        try {
            return getItem(position).getViewType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binding the loading row is what requests the next page; loadNextPage ignores the call
        // while a request runs or url is empty.
        if (getItemViewType(position) == TYPE_LOADING) {
            LoadingHolder holder2 = (LoadingHolder) holder;
            if(showLoading)
                holder2.loadingView.setVisibility(View.VISIBLE);
            else
                holder2.loadingView.setVisibility(View.GONE);
            loadNextPage();
        } else  if (getItemViewType(position) == TYPE_NO_DATA) {
            NoDataHolder holder2 = (NoDataHolder) holder;
            if(showNoData)
                holder2.noDataView.setVisibility(View.VISIBLE);
            else
                holder2.noDataView.setVisibility(View.GONE);
        }
        else  if (getItemViewType(position) == TYPE_ERROR) {
            final ErrorHolder holder2 = (ErrorHolder) holder;
            holder2.errorView.setClickable(true);
            // Tapping sets hasMore and clears hasError, so the rebind shows the loading footer and
            // requests the page again.
            holder2.errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasMore=true;
                    hasError=false;
                    notifyItemChanged(holder2.getAdapterPosition());
                }
            });
            if(showErrorView)
                holder2.errorView.setVisibility(View.VISIBLE);
            else
                holder2.errorView.setVisibility(View.GONE);
        }
        else {
            ItemViewHolder holder2 = (ItemViewHolder) holder;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder2.itemView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            params.height = -2;
            holder2.itemView.setClickable(true);
            holder2.bind(getItem(position));
            if(itemClickListener!=null){
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       itemClickListener.onItemClick(holder,position);
                    }
                });
            }
        }
    }

    /**
     * Makes a state row span every column under a staggered grid; other layout managers are left
     * untouched.
     */
    private void makeFullSpan(View itemView) {
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Always the last row, whether or not a footer is present at that moment.
     */
    protected int getFooterPosition() {
        return getItemCount() - 1;
    }

    /**
     * Create view for item
     */
    protected ItemViewHolder<?> createContentHolder(int viewType, ViewGroup view) {

        // The first item of this view type that returns a holder provides it; with no such item
        // the method returns null.
        for (ContentItem contentItem : items) {
            if (contentItem.getViewType() == viewType && contentItem.getViewItemViewHolder(viewType, view) != null) {
                return contentItem.getViewItemViewHolder(viewType, view);
            }
        }
        return null;
    }

    /**
     * Get layout resource id of item
     */
    protected int getItemLayoutId(int viewType) {
        // Returns 0 when no item of this type gives a positive id; the stub inflate in
        // onCreateViewHolder then throws, and that exception is caught.
        for (ContentItem contentItem : items) {
            if (contentItem.getViewType() == viewType && contentItem.getItemLayoutId(viewType) > 0) {
                return contentItem.getItemLayoutId(viewType);
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_LOADING) {
            // Each state row inflates a fixed wrapper and fills its ViewStub with the custom
            // layout when its res id is positive, or with the built-in one otherwise.
            View view = LayoutInflater.from(context).inflate(R.layout.base_recycleview_item_loading, parent, false);
            ViewStub stub = view.findViewById(R.id.view_stub_loading);
            stub.setLayoutResource(loadingLayoutRes>0?loadingLayoutRes:R.layout.view_loading_indicator_item);
            stub.inflate();
            // The per-adapter drawable takes precedence over the static default.
            if(loadingDrawable!=null)
                ((ProgressBar)view.findViewById(R.id.progressbar_loading)).setIndeterminateDrawable(loadingDrawable);
            else if(defaultLoadingDrawable!=null)
                ((ProgressBar)view.findViewById(R.id.progressbar_loading)).setIndeterminateDrawable(defaultLoadingDrawable);
            if(!TextUtils.isEmpty(loadingText)&&view.findViewById(R.id.tv_text_des)!=null
                    &&view.findViewById(R.id.tv_text_des) instanceof TextView){
                ((TextView)view.findViewById(R.id.tv_text_des)).setText(loadingText);
            }
            // Padding is applied only when either value is positive; both default to 0.
            if(paddingHorizontal>0||paddingVertical>0){
                view.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);
            }
            viewHolder = new LoadingHolder(view);
            makeFullSpan(view);
        } else  if (viewType == TYPE_NO_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.base_recycleview_item_nodata, parent, false);
            ViewStub stub = view.findViewById(R.id.view_stub_no_data);
            stub.setLayoutResource(noDataLayoutRes>0?noDataLayoutRes:R.layout.view_no_data_warning);
            stub.inflate();

            if(!TextUtils.isEmpty(noDataText)&&view.findViewById(R.id.tv_no_data)!=null
                    &&view.findViewById(R.id.tv_no_data) instanceof TextView){
                ((TextView)view.findViewById(R.id.tv_no_data)).setText(noDataText);
            }
            viewHolder = new NoDataHolder(view);
            makeFullSpan(view);
        }
        else if (viewType == TYPE_ERROR) {
            View view = LayoutInflater.from(context).inflate(R.layout.base_recycleview_item_load_error, parent, false);
            ViewStub stub = view.findViewById(R.id.view_stub_load_data_error);
            stub.setLayoutResource(errorLayoutRes>0?errorLayoutRes:R.layout.view_load_data_error);
            stub.inflate();

            if(!TextUtils.isEmpty(errorText)&&view.findViewById(R.id.tv_load_data_error)!=null
                    &&view.findViewById(R.id.tv_load_data_error) instanceof TextView){
                ((TextView)view.findViewById(R.id.tv_load_data_error)).setText(errorText);
            }

            viewHolder = new ErrorHolder(view);
            makeFullSpan(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.base_recycle_item_content, parent, false);
            try {
                ViewStub stub = view.findViewById(R.id.view_stub);
                int layoutId = getItemLayoutId(viewType);
                stub.setLayoutResource(layoutId);
                stub.inflate();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no data the row takes the view's measured height, otherwise it wraps its
            // content; -1 below is MATCH_PARENT.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (getDataSize() == 0) {
                params.height = view.getMeasuredHeight();
            } else {
                params.height = -2;
            }
            if (matchParentWidth)
                params.width = -1;
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            view.setLayoutParams(params);
            // The holder is built by the items around the inflated wrapper, and setAdapter gives
            // it a reference back to this adapter.
            ItemViewHolder<?> holder = createContentHolder(viewType, ((ViewGroup) view));
            holder.setAdapter(this);
            viewHolder = holder;
        }
        return viewHolder;
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public View loadingView;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.view_loading);
            if(loadingListener!=null)
                loadingListener.bindStateView(loadingView);
        }
    }

    public class NoDataHolder extends RecyclerView.ViewHolder {
        public View noDataView;

        public NoDataHolder(View itemView) {
            super(itemView);
            noDataView = itemView.findViewById(R.id.view_no_data);
            if(noDataListener!=null)
                noDataListener.bindStateView(noDataView);
        }
    }

    public class ErrorHolder extends RecyclerView.ViewHolder {
        public View errorView;

        public ErrorHolder(View itemView) {
            super(itemView);
            errorView = itemView.findViewById(R.id.view_load_data_error);
            if(errorListener!=null)
                errorListener.bindStateView(errorView);
        }
    }
    /**
     * The early return relies on loading, which becomes true only when the callback's onStart
     * runs.
     */
    public synchronized void loadNextPage() {
        if (loading)
            return;
        if (TextUtils.isEmpty(url))
            return;
        LoadCallback callBack= new LoadCallback() {
            @Override
            public void onStart() {
                loading = true;
                if (loadListener != null) {
                    loadListener.onStart();
                }
            }

            @Override
            public void onError(String msg) {
                // Read before the flags change, so the existing footer row is the one refreshed to
                // show the error.
                int footerPosition=getFooterPosition();
                loading = false;
                hasMore = false;
                hasError=true;
                notifyItemChanged(footerPosition);
                if (loadListener != null)
                    loadListener.onResult(false,0,null);
            }

            @Override
            public void onResult(boolean success, String msg, ArrayList<ApiError> data, JsonResponse response) {
                if (success && data != null && data.size() > 0) {
                    if (items == null)
                        items = new ArrayList<>();
                    // Read before appending, so it still points at the old footer row.
                    int footerPosition = getFooterPosition();
                    // A short page means nothing further. Example: with pageSize 20, a page of 5
                    // items sets hasMore to false.
                    if (data.size() < pageSize)
                        hasMore = false;
                    int maxItemCount = Math.min(data.size(), maxItems);
                    for (int i = 0; i < maxItemCount; i++) {
                        items.add((ContentItem) data.get(i));
                    }
                    // The old footer row holds the first new item; every row after it is new.
                    notifyItemChanged(footerPosition);
                    // Example: 20 items with the footer at row 20, and a full page of 20 arrives:
                    // the list becomes 41 rows, row 20 changes and 20 rows are inserted from row
                    // 21. A page of 5 ends paging and leaves 25 rows: row 20 changes and 4 rows
                    // are inserted.
                    notifyItemRangeInserted(footerPosition + 1, getItemCount() - footerPosition - 1);
                    // The listener gets the page size as returned, before the maxItems cap.
                    if (loadListener != null)
                        loadListener.onResult(true,data.size(),response);
                } else {
                    int footerPosition = getFooterPosition();
                    hasMore=false;
                    hasError=!success;
                    // After the flags change, the footer may disappear. Example: 20 items and an
                    // empty successful page drop the count from 21 to 20, so row 20 is removed.
                    // With no items and no-data shown, the count stays 1 and row 0 becomes the
                    // no-data footer.
                    if (footerPosition < getItemCount())
                        notifyItemChanged(footerPosition);
                    else
                        notifyItemRemoved(footerPosition);
                    if (loadListener != null)
                        loadListener.onResult(false,0,response);
                }
                // Cleared only after notifying, in both branches.
                loading = false;

            }
        };
        // This is a static field shared by the whole app, not a per-adapter setting.
        if (!cacheKey.isEmpty()) {
            ApplicationBase.baseUrl = cacheKey;
        }

        ApiRequestBuilder request = new ApiRequestBuilder(url, typeResolver, context,networkClient);
        request.setTimeout(page);
        LinkedHashMap<String, String> parameters = getParams();
        if(pagingEnabled) {
            // The offset is the number of items already held, or totalCounter's total, and the
            // limit is pageSize. Example: 40 items and pageSize 20 send offset=40 and limit=20.
            parameters.put(getOffsetKey(), String.valueOf(getTotalCount()));
            parameters.put(getLimitKey(), String.valueOf(getLimit()));
        }
        request.params = parameters;
        request.tag = dataKey;
        request.listParser = responseParser;
        request.shouldCache = cacheResponse;
        requestTag = request.getUrl();
        request.executeList(callBack);
    }

    /**
     * Creates the map on first use and stores it, so every later call returns the same map.
     */
    protected LinkedHashMap<String, String> getParams() {
        if (params == null)
            params = new LinkedHashMap<>();
        return params;
    }

    /**
     * Without a counter, the offset is the number of items appended so far.
     */
    protected int getTotalCount() {
        if (totalCounter != null)
            return totalCounter.getTotal();
        return items.size();
    }

    /**
     * Subclasses can send a different limit, but onResult still compares the page size against
     * pageSize.
     */
    protected int getLimit() {
        return pageSize;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only content holders get attach and detach callbacks; state rows are skipped.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onViewDetached();
        }
    }

    /**
     * Query parameter names for paging, which subclasses can override.
     */
    protected  String getOffsetKey(){
        return  "offset";
    }
    protected  String getLimitKey(){
        return  "limit";
    }
    /**
     * Supplies the offset for the next request in place of items.size().
     */
    public interface TotalCounter {
        public int getTotal();
    }

    /**
     * Consulted only after hasMore is false; returning true keeps a footer row, shown as the
     * no-data type.
     */
    public interface HasMoreChecker {
        public boolean hasMore();
    }
    /**
     * Receives a state row's view once, when its holder is created.
     */
    public interface StateViewBinder {
        public void bindStateView(View stateView);
    }
    /**
     * Receives the holder and the position it was bound at.
     */
    public interface ItemClickListener {
        public void onItemClick(RecyclerView.ViewHolder holder,int position);
    }
}
