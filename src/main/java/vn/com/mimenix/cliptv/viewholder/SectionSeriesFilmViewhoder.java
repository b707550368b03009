/*
 * Shows one season's films of a series as a horizontal row, with a season picker when the series
 * has more than one season. bindFilmHolder keeps the bound holder in a field and sets whether the
 * picker or the plain title is visible. It then starts loadFilmsOfSeason, which chains a film-list
 * request with a history request and puts the films on a fresh BinderAdapter. The picker opens
 * showSeasonPopup, and selectSeason marks the chosen season, labels the picker and reloads the
 * row. The click listeners, selectSeason and the network callbacks all use the holder field, so
 * they work only after a bind.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

public class SectionSeriesFilmViewhoder extends DataBinder {

    /**
     * A new adapter is created and set on the row on every render.
     */
    private BinderAdapter filmAdapter;
    /**
     * Films of the most recently loaded season: replaced by the list in each film-list response,
     * and read by the history request and by every render path.
     */
    private List<Film> filmList;
    /**
     * Holder from the latest bind. selectSeason, updateSeriesVisibility, the popup and the network
     * callbacks all act on it, so they need a bind to have happened first.
     */
    SeriesFilmHoder holder;
    PopupWindow seasonPopup;

    /**
     * Lets the constructor season be applied through selectSeason only once, on the first bind of
     * a series with more than one season; later rebinds load the data's current season instead.
     */
    private boolean firstBind = true;
    /**
     * Season to show first, given by the constructor. It may be null, and then the first bind
     * loads the data's current season.
     */
    private Season selectedSeason;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilmHolder((ItemViewHolder) holder, position);
    }

    public SectionSeriesFilmViewhoder(DetailFilmObject data, Season season) {
        super(data);
        selectedSeason = season;
    }

    public void bindFilmHolder(ItemViewHolder itemHolder, int position) {
        holder = (SeriesFilmHoder) itemHolder;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.tv_title_film.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        updateSeriesVisibility();
        // On the first bind with several seasons and a constructor season, the films are loaded
        // only by selectSeason below, for the constructor season.
        if (data != null && ((DetailFilmObject) data).getCurrenSeason() != null
                && !(firstBind && selectedSeason != null && ((DetailFilmObject) data).getSeasonList() != null && ((DetailFilmObject) data).getSeasonList().size() > 1)) {
            loadFilmsOfSeason(((DetailFilmObject) data).getCurrenSeason().getId());
        }
        // With one season or none, the title gets the generic tap_film text. Otherwise the first
        // bind selects the constructor season, which also sets the picker label and loads its
        // films.
        if (((DetailFilmObject) data).getSeasonList() != null && ((DetailFilmObject) data).getSeasonList().size() > 1) {
            if (firstBind) {
                firstBind = false;
                selectSeason(selectedSeason);
            }
        } else {
            holder.tv_title_film.setText(holder.tv_title_film.getContext().getString(R.string.tap_film));
        }
        // The listener is reset on every bind. With more than one season it logs the tap, opens
        // the popup and removes the down-arrow drawable; the popup's dismiss listener puts the
        // arrow back.
        holder.spnListSeries.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((DetailFilmObject) SectionSeriesFilmViewhoder.this.data).getSeasonList() != null && ((DetailFilmObject) SectionSeriesFilmViewhoder.this.data).getSeasonList().size() > 1) {
                    AnalyticsTracker.getInstance(SectionSeriesFilmViewhoder.this.holder.spnListSeries.getContext()).trackInfoPage("Click chọn season", 41, "");
                    SectionSeriesFilmViewhoder.this.showSeasonPopup(v);
                    SectionSeriesFilmViewhoder.this.holder.spnListSeries.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }
        });

        holder.show_all_section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Log the season id and send it to the fragment
                if (((DetailFilmObject) data).getSeasonList().size() > 0) {
                    // A non-zero ClipApplication.favoriteCount is sent as the season id, and when
                    // it is 0 the first season's id is used. For example, favoriteCount 0 with
                    // seasons of ids 12 and 13 sends 12.
                    int idSeason = ((ClipApplication.favoriteCount != 0) ?
                            ClipApplication.favoriteCount :
                            ((DetailFilmObject) data).getSeasonList().get(0).getId());
                    Log.e("idSEASON", "=====>" + idSeason);
                    holder.sendEvent(new UiEvent(UiEvent.UiEventType.SHOW_ALL_SECTION_FILM, idSeason));
                }
            }
        });
    }

    /*
        for Display Season Popup
    */
    private void showSeasonPopup(View anchorView) {
        // Builds a fresh popup on each call, listing every season of the data.
        View popupView = ((LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.film_filter_popup, null);
        RecyclerViewWrapper rcvFilter = (RecyclerViewWrapper) popupView.findViewById(R.id.list_filter_film_popup);
        rcvFilter.setLayoutManager(new LinearLayoutManager(rcvFilter.getContext(), LinearLayoutManager.VERTICAL, false));
        rcvFilter.getRecyclerView().setVerticalScrollBarEnabled(false);
        BinderAdapter adapter = new BinderAdapter();
        List<Season> seasonList = ((DetailFilmObject) getData()).getSeasonList();
        int selectedIndex = 0;
        int index = 0;
        // The last season flagged as selected wins; with none flagged, the list starts at index 0.
        for (Season season : seasonList) {
            if (season.isSelected()) {
                selectedIndex = index;
            }
            index++;
        }
        rcvFilter.setAdapter(adapter);
        adapter.addProviders((List) seasonList);
        rcvFilter.getRecyclerView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SectionSeriesFilmViewhoder.this.seasonPopup.dismiss();
            }
        });

        rcvFilter.getRecyclerView().getLayoutManager().scrollToPosition(selectedIndex);
        // -2 is WRAP_CONTENT for both sizes, and the explicit width and height set below replace
        // it; the final true makes the popup focusable.
        this.seasonPopup = new PopupWindow(popupView, -2, -2, true);
        this.seasonPopup.setOutsideTouchable(true);
        this.seasonPopup.setFocusable(true);
        this.seasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                SectionSeriesFilmViewhoder.this.holder.spnListSeries.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_down, 0);
            }
        });

        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        this.seasonPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup shows at most six rows. For example, 3 seasons give a height of 3 button
        // heights, while 9 seasons are capped at 6 and the rest scroll.
        int nGenresSize = seasonList.size() < 6 ? seasonList.size() : 6;
        // The width comes from an integer resource read as dp and converted to pixels.
        int popupWidth = (int) UIUtil.convertDpToPx(popupView.getContext(), (float) popupView.getContext().getResources().getInteger(R.integer.width_popup_filter));
        int popupHeight = nGenresSize * anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.min_height_button);
        this.seasonPopup.setWidth(popupWidth);
        this.seasonPopup.setHeight(popupHeight);
        // The offsets move the popup from below the anchor's left edge to its right edge, with its
        // top 20 px below the anchor's top.
        this.seasonPopup.showAsDropDown(anchorView, anchorView.getWidth(), -anchorView.getHeight() + 20);
    }

    //Load film of season
    private void loadFilmsOfSeason(int seasonId) {
        // Two requests run in sequence: first the season's film list, with arguments 20 and 0,
        // then getHisDuration for the ids of those films. Only the second response reaches
        // onFinish.
        EndPoints endPoints = ClipApplication.getEndPoints();
        Observable observable =
                ((Observable) endPoints.filmSeriesFilmInSeasonOnlyId(seasonId, 20, 0))
                        .doOnNext(new Action1<VegaObject>() {
                            @Override
                            public void call(VegaObject response) {
                                if (response != null && response.getData() != null && response.getData() != null) {
                                    // If the response has no data, filmList keeps the films of the
                                    // previous load, and the history request and the render use
                                    // those.
                                    if (filmList == null) {
                                        filmList = new ArrayList<>();
                                    } else {
                                        filmList.clear();
                                    }
                                    filmList = ((DetailFilmObject) response.getData()).getLists();
                                    // Each film is marked as section content and as part of a
                                    // series before it reaches the adapter.
                                    for (int i = 0; i < filmList.size(); i++) {
                                        filmList.get(i).setTypeShowView(Film.TypeShowView.SECTION_CONTEN);
                                        filmList.get(i).setIs_series(1);
                                    }
                                }
                            }
                        })
                        .flatMap(new Func1<VegaObject, Observable>() {
                            @Override
                            public Observable call(VegaObject response) {
                                return (endPoints.getHisDuration(AppUtils.idsToJson(filmList)));
                            }
                        });
        new ApiRequest.Builder().observable(observable).callback(new ApiCallback() {
            public void onStart() {
            }

            public void onFinish(Object response) {
                renderSuggestResult((VegaObject) response);
            }

            // A failure in either request still puts whatever filmList holds on the row, without
            // suggests.
            public void onError(Throwable e) {
                List<Film> listFilm = SectionSeriesFilmViewhoder.this.filmList;
                SectionSeriesFilmViewhoder.this.filmAdapter = new BinderAdapter();
                SectionSeriesFilmViewhoder.this.filmAdapter.addProviders((List) listFilm);
                SectionSeriesFilmViewhoder.this.holder.recyclerView.setAdapter(SectionSeriesFilmViewhoder.this.filmAdapter);
            }

            public void renderSuggestResult(VegaObject<ArrayList<Suggest>> response) {
                if (response != null) {
                    List<Film> listFilm;
                    // With no films, a non-zero code or no history data, the plain films are shown
                    // if there are any; otherwise the row is left as it was.
                    if (SectionSeriesFilmViewhoder.this.filmList == null || response.getCode() != 0 || response.getData() == null || response.getData().size() <= 0) {
                        if (SectionSeriesFilmViewhoder.this.filmList != null && SectionSeriesFilmViewhoder.this.filmList.size() > 0) {
                            listFilm = SectionSeriesFilmViewhoder.this.filmList;
                            SectionSeriesFilmViewhoder.this.filmAdapter = new BinderAdapter();
                            SectionSeriesFilmViewhoder.this.filmAdapter.addProviders((List) listFilm);
                            SectionSeriesFilmViewhoder.this.holder.recyclerView.setAdapter(SectionSeriesFilmViewhoder.this.filmAdapter);
                        }
                        return;
                    }
                    // Suggests are attached in place, so the same filmList objects are shown, each
                    // with its matching suggest.
                    SectionSeriesFilmViewhoder.this.attachSuggests(SectionSeriesFilmViewhoder.this.filmList, response.getData());
                    listFilm = SectionSeriesFilmViewhoder.this.filmList;
                    SectionSeriesFilmViewhoder.this.filmAdapter = new BinderAdapter();
                    SectionSeriesFilmViewhoder.this.filmAdapter.addProviders((List) listFilm);
                    SectionSeriesFilmViewhoder.this.holder.recyclerView.setAdapter(SectionSeriesFilmViewhoder.this.filmAdapter);
                    return;
                }
                // A null response also shows the plain films.
                List<Film> listFilm2 = SectionSeriesFilmViewhoder.this.filmList;
                SectionSeriesFilmViewhoder.this.filmAdapter = new BinderAdapter();
                SectionSeriesFilmViewhoder.this.filmAdapter.addProviders((List) listFilm2);
                SectionSeriesFilmViewhoder.this.holder.recyclerView.setAdapter(SectionSeriesFilmViewhoder.this.filmAdapter);
            }
        }).context(this).execute();
    }

    //Update Suggest for Film
    private void attachSuggests(List<Film> filmList, ArrayList<Suggest> suggestList) {
        // Each film takes the first suggest whose clip id equals its id, and films without a match
        // keep whatever suggest they had. For example, films 5 and 7 with suggests for clips 7 and
        // 9 leave only film 7 with one. The work grows as films times suggests.
        for (int j = 0; j < filmList.size(); j++) {
            for (int k = 0; k < suggestList.size(); k++) {
                int filmID = filmList.get(j).getId();
                int suggestID = suggestList.get(k).getClipId();
                Log.e("ID : Film + Suggest", "Film : " + filmID + " + Suggest : " + suggestID);
                if (filmID == suggestID) {
                    filmList.get(j).setSuggest(suggestList.get(k));
                    break;
                }
            }
        }
    }


    public class SeriesFilmHoder extends BaseViewHolder {
        @BindView(R.id.lis_section_series_film)
        RecyclerViewWrapper recyclerView;

        @BindView(R.id.listSeries)
        TextView spnListSeries;

        @BindView(R.id.tv_title_film)
        TextView tv_title_film;

        @BindView(R.id.tv_show_all_section)
        TextView show_all_section;

        public SeriesFilmHoder(View itemView) {
            super(itemView);
            // Fixes the row height to the shared item height and adds margin_mini spacing on all
            // four sides of every item.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(itemView.getContext())));
            int spacing = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_mini);
            itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing, spacing, spacing));
            recyclerView.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * Does nothing when no popup was built or it is already closed.
     */
    public void dismissPopup() {
        if (this.seasonPopup != null && this.seasonPopup.isShowing()) {
            this.seasonPopup.dismiss();
        }
    }

    /**
     * Dismisses the popup first. For a non-null season, it then flags every season with that id as
     * selected and the others not, labels the picker with the title and reloads the row; a null
     * season only closes the popup. Needs a bound holder.
     */
    public void selectSeason(Season seasonSelect) {
        dismissPopup();
        if (seasonSelect != null) {
            for (Season currentSeason : ((DetailFilmObject) this.data).getSeasonList()) {
                if (currentSeason.getId() != seasonSelect.getId()) {
                    currentSeason.setIsSelected(false);
                } else {
                    currentSeason.setIsSelected(true);
                }
            }
            this.holder.spnListSeries.setText(seasonSelect.getTitle());
            loadFilmsOfSeason(seasonSelect.getId());
        }
    }

    /**
     * More than one season shows the picker and hides the title; otherwise the reverse. 0 and 8
     * are View.VISIBLE and View.GONE. Any exception, such as one from a holder not yet bound, is
     * printed and ignored.
     */
    public void updateSeriesVisibility() {
        try {
            if (this.data != null && ((DetailFilmObject) this.data).getSeasonList() != null && ((DetailFilmObject) this.data).getSeasonList().size() > 1) {
                if (this.holder.spnListSeries.getVisibility() != 0) {
                    this.holder.spnListSeries.setVisibility(View.VISIBLE);
                }
                this.holder.tv_title_film.setVisibility(View.GONE);
                return;
            }
            if (this.holder.spnListSeries.getVisibility() != 8) {
                this.holder.spnListSeries.setVisibility(View.GONE);
            }
            this.holder.tv_title_film.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new SeriesFilmHoder(itemView);
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain every view id bound in SeriesFilmHoder.
        return R.layout.viewhoder_section_series_film;
    }
}
