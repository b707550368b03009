/*
 * Supplies the pages of a looping home-screen banner pager. Each page inflates one of two slide
 * layouts and loads the slide thumbnail with Picasso. On the tablet layout it also fills the
 * title, description, logo and buttons from the slide item's schedule data, which is converted
 * through a Gson JSON round trip into the model class that matches the item type. A click on the
 * page or its watch button goes through openSlide, which picks a target activity from the item
 * type and action. The favourite button sends an add or remove request and, when the reply comes
 * back, updates the label, the icon and the is_favorite value stored back into the slide. The view
 * fields are shared by all pages and reassigned on each bind.
 */
package vn.com.mimenix.cliptv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.list.ListActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.ListObject;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class HomeSlideAdapter extends PagerAdapter {
    /**
     * Resolved by bindViews each time a tablet page is instantiated, so these fields point at the
     * views of the most recently built page rather than at any particular slide.
     */
    TextView originalTitle;
    TextView categoryTitle;
    TextView contentText;
    ImageView logoImage;
    LinearLayout watchFilmLayout;
    /**
     * Also reassigned by bindFavoriteButton, from the tapped button or from a page layout, so the
     * favourite helpers change the button of the page they are given.
     */
    Button favoriteButton;
    private Context context;
    private List<SlideShow> slides;
    private ImageView thumbnailView;
    /**
     * Working copies set by the favourite click and again inside the request callbacks. The mark
     * and unmark helpers read these fields, so they must be assigned before those helpers run.
     */
    private Film film;
    private Program program;
    /**
     * Last favourite value written by the mark and unmark helpers: 1 for favourite, 0 otherwise.
     * It is used only as the argument to setIs_favorite.
     */
    private int filmFavorite = 0;
    private int programFavorite = 0;

    public HomeSlideAdapter(Context context, List<SlideShow> slides) {
        this.context = context;
        this.slides = slides;
    }

    /**
     * Chooses the tablet layout when detectDeviceClass() is true. instantiateItem checks the same
     * flag to decide whether the detail views exist and should be bound.
     */
    private int getLayoutId() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.cnew_home_slide_tablet;

        }
        return R.layout.cnew_home_slide;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position runs up to slides.size() * 1000, so getSlide maps it back into the list by
        // modulo.
        final SlideShow slide = getSlide(position);

        View layout = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        // Tapping anywhere on the page opens the slide on both layouts. openSlide ignores items
        // whose id is 0.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlide(slide);
            }
        });
        if (ClipApplication.getInstance().detectDeviceClass()) {
            bindViews(layout);

            // FILM and SHOW items go to bindFilm and bindProgram, which also show the favourite
            // button. Without schedule data, only the slide title is set and the layout's default
            // visibility stays.
            if (slide.getItem().getType() == Type.FILM || slide.getItem().getType() == Type.SHOW) {
                if (slide.getItem().getType() == Type.FILM) {
                    if (slide.getItem().getScheduleData() != null) {
                        bindFilm(slide);

                    } else {
                        if (slide.getTitle() != null && slide.getTitle().length() > 0) {
                            originalTitle.setText(slide.getTitle());
                        }
                    }
                } else {
                    if (slide.getItem().getScheduleData() != null) {
                        bindProgram(slide);

                    } else {
                        if (slide.getTitle() != null && slide.getTitle().length() > 0) {
                            originalTitle.setText(slide.getTitle());
                        }
                    }
                }
            } else {
                // Every other type hides the favourite button. LIST and COLLECTION share
                // bindListObject.
                if (slide.getItem().getType() == Type.CLIP) {
                    if (slide.getItem().getScheduleData() != null) {
                        bindClip(slide);
                    } else {
                        if (slide.getTitle() != null && slide.getTitle().length() > 0) {

                            originalTitle.setText(slide.getTitle());
                        }
                    }

                } else if (slide.getItem().getType() == Type.LIVE_CHANNEL) {
                    // A live channel without schedule data gets no text at all, not even the slide
                    // title.
                    if (slide.getItem().getScheduleData() != null) {
                        bindChannel(slide);
                    }

                } else if (slide.getItem().getType() == Type.LIST) {
                    if (slide.getItem().getScheduleData() != null) {
                        bindListObject(slide);
                    } else {
                        if (slide.getTitle() != null && slide.getTitle().length() > 0) {

                            originalTitle.setText(slide.getTitle());
                        }
                    }
                } else if (slide.getItem().getType() == Type.COLLECTION) {
                    if (slide.getItem().getScheduleData() != null) {
                        bindListObject(slide);
                    } else {
                        if (slide.getTitle() != null && slide.getTitle().length() > 0) {

                            originalTitle.setText(slide.getTitle());
                        }
                    }
                } else {
                    // Any type not matched above is read as generic ScheduleData.
                    if (slide.getItem().getScheduleData() != null) {
                        bindScheduleData(slide);
                    } else {
                        if (!TextUtils.isEmpty(slide.getTitle()) && slide.getTitle().length() > 0) {
                            categoryTitle.setVisibility(View.VISIBLE);
                            originalTitle.setText(slide.getTitle());
                        }

                    }

                }
                // These run after whichever branch above ran. For every type other than FILM and
                // SHOW, the watch button ends visible, the favourite button hidden and the
                // category title invisible, whatever the binder set.
                watchFilmLayout.setVisibility(View.VISIBLE);
                favoriteButton.setVisibility(View.GONE);
                categoryTitle.setVisibility(View.INVISIBLE);
            }
            watchFilmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSlide(slide);
                }
            });
            // The click first rebinds favoriteButton to the tapped button itself, because
            // findViewById on a view that carries that id returns the view. Nothing is sent when
            // the item has no schedule data. FILM takes the film path and every other type the
            // show path, each working on a fresh copy of the data.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindFavoriteButton(v);
                    if (slide != null && slide.getItem().getScheduleData() != null) {
                        if (slide.getItem().getType() == Type.FILM) {

                            film = getFilmData(slide);
                            toggleFilmFavorite(slide, layout, film);

                        } else {

                            program = getProgramData(slide);
                            toggleProgramFavorite(slide, layout, program);
                        }
                    }
                }
            });
        }

        // The thumbnail is loaded on both layouts. A null or empty thumb URL leaves the layout's
        // default image.
        thumbnailView = (ImageView) layout.findViewById(R.id.iv_thumbnai);
        if (slide.getThumb() != null && slide.getThumb().length() > 0) {
            Picasso.with(context).load(slide.getThumb()).into(thumbnailView);
        }

        // Adding the page to the container and returning the page itself as the key is what
        // isViewFromObject relies on.
        container.addView(layout);
        return layout;
    }

    /**
     * Serialises the item's schedule data to JSON and parses it back as a Film, converting
     * whatever object the item holds field by field. The result is a new object, so changes to it
     * reach the slide only when a mark helper stores it back with setScheduleData.
     */
    private Film getFilmData(SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Film mfilm = new Gson().fromJson(json, Film.class);
        return mfilm;
    }

    /**
     * Same JSON round trip as getFilmData, read as a Program.
     */
    private Program getProgramData(SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Program mprogram = new Gson().fromJson(json, Program.class);
        return mprogram;
    }

    /**
     * Sets the film copy to favourite and writes it back as the slide's schedule data, so the next
     * click sends remove. It then shows the unlike label with the unchecked icon. The film field
     * must already hold the copy; the request callbacks assign it just before calling.
     * favoriteButton is re-resolved from the page layout so that the right page changes.
     */
    private void markFilmFavorite(View layout, final SlideShow slide) {
        filmFavorite = 1;
        bindFavoriteButton(layout);
        film.setIs_favorite(filmFavorite);
        slide.getItem().setScheduleData(film);
        favoriteButton.setText(context.getString(R.string.unlike));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_uncheck, 0, 0, 0);
    }

    /**
     * Mirror of markFilmFavorite. It stores is_favorite 0, so the next click sends add, and shows
     * the like label with the plus icon.
     */
    private void unmarkFilmFavorite(View layout, final SlideShow slide) {
        filmFavorite = 0;
        bindFavoriteButton(layout);
        film.setIs_favorite(filmFavorite);
        slide.getItem().setScheduleData(film);
        favoriteButton.setText(context.getString(R.string.like));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
    }

    /**
     * Program counterpart of markFilmFavorite. It stores the program copy back into the slide with
     * is_favorite 1, using the program field set by the callbacks.
     */
    private void markProgramFavorite(View layout, final SlideShow slide) {
        programFavorite = 1;
        bindFavoriteButton(layout);
        program.setIs_favorite(programFavorite);
        slide.getItem().setScheduleData(program);
        favoriteButton.setText(context.getString(R.string.unlike));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_uncheck, 0, 0, 0);
    }

    /**
     * Program counterpart of unmarkFilmFavorite. It stores is_favorite 0 so the next click sends
     * add.
     */
    private void unmarkProgramFavorite(View layout, final SlideShow slide) {
        programFavorite = 0;
        bindFavoriteButton(layout);
        program.setIs_favorite(programFavorite);
        slide.getItem().setScheduleData(program);
        favoriteButton.setText(context.getString(R.string.like));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
    }

    /**
     * Resolves the tablet-only detail views. instantiateItem calls this only when the tablet
     * layout was inflated.
     */
    private void bindViews(View layout) {
        watchFilmLayout = (LinearLayout) layout.findViewById(R.id.btn_watchfilm);
        favoriteButton = (Button) layout.findViewById(R.id.btn_favorite);
        originalTitle = (TextView) layout.findViewById(R.id.title_original_slide);
        categoryTitle = (TextView) layout.findViewById(R.id.title_detail_category_slide);
        contentText = (TextView) layout.findViewById(R.id.text_conten_slide);
        logoImage = (ImageView) layout.findViewById(R.id.ic_logo_slide);
    }

    /**
     * Re-reads the favourite button from the given view, which may be a page layout or the button
     * itself.
     */
    private void bindFavoriteButton(View layout) {
        favoriteButton = (Button) layout.findViewById(R.id.btn_favorite);
    }

    /**
     * Converts the schedule data to a Film. A null or empty title returns before any view is
     * touched, leaving every view, including the favourite button's visibility, in the layout's
     * default state.
     */
    private void bindFilm(final SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Film film = new Gson().fromJson(json, Film.class);
        if (film.getTitle() == null || film.getTitle().isEmpty()) {
            return;
        } else {
            // An is_favorite of 1 shows the remove state; any other value shows the add state.
            if (film.is_favorite() == 1) {
                favoriteButton.setText(context.getString(R.string.unlike));
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_uncheck, 0, 0, 0);
            } else {
                favoriteButton.setText(context.getString(R.string.like));
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
            }

            // The brief is set as an HTML Spanned and keeps its styling. The other binders pass
            // their description through String.valueOf, which yields plain text.
            if (film.getBrief() != null && film.getBrief().length() > 0) {
                contentText.setText(Html.fromHtml(film.getBrief()));
            }
            // With a logo, the logo image replaces the original-title line and the title goes into
            // the category line.
            if (film.getLogo() != null && !film.getLogo().isEmpty() && !film.getLogo().equals("")) {
                logoImage.setVisibility(View.VISIBLE);
                originalTitle.setVisibility(View.GONE);
                categoryTitle.setText(film.getTitle());
                if (film.getLogo() != null && film.getLogo().length() > 0) {
                    Picasso.with(logoImage.getContext()).load(film.getLogo()).tag(context).into(logoImage);
                }

            } else {
                logoImage.setVisibility(View.GONE);
                // Without a logo: when the title equals the original title, only the
                // original-title line shows. For title "A" and original "B", the original line
                // shows B and the category line shows A. A null original title never equals a
                // non-empty title, so that case takes the two-line branch.
                if (film.getTitle().equals(film.getTitle_original())) {

                    originalTitle.setText(film.getTitle_original());
                    categoryTitle.setVisibility(View.INVISIBLE);

                } else {
                    categoryTitle.setVisibility(View.VISIBLE);
                    originalTitle.setText(film.getTitle_original());
                    categoryTitle.setText(film.getTitle());
                }
            }

            favoriteButton.setVisibility(View.VISIBLE);
            watchFilmLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds a show's favourite state, description and titles. The titles are compared
     * null-safely.
     */
    private void bindProgram(final SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Program program = new Gson().fromJson(json, Program.class);
        // Unlike bindFilm, there is no early return on an empty title, so the favourite and watch
        // buttons are always made visible here.
        if (program.is_favorite() == 1) {
            favoriteButton.setText(context.getString(R.string.unlike));
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_uncheck, 0, 0, 0);
        } else {
            favoriteButton.setText(context.getString(R.string.like));
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
        }
        if (program.getDescription() != null && program.getDescription().length() > 0) {
            contentText.setText(Html.fromHtml(program.getDescription()));
        }

        // Equal titles (for example both null) show only the category line with the title.
        // Otherwise the original title appears on its own line as well.
        if (TextUtils.equals(program.getTitle(), program.getTitle_original())) {
            categoryTitle.setText(program.getTitle());
            originalTitle.setVisibility(View.GONE);
        } else {

            originalTitle.setVisibility(View.VISIBLE);
            categoryTitle.setText(program.getTitle());
            originalTitle.setText(program.getTitle_original());
        }

        favoriteButton.setVisibility(View.VISIBLE);
        watchFilmLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The visible title comes from the slide, not from the schedule data. The description comes
     * from the schedule data and is flattened to plain text by String.valueOf, which drops HTML
     * styling. An empty title or description leaves that view's existing text.
     */
    private void bindScheduleData(final SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        ScheduleData scheduleData = new Gson().fromJson(json, ScheduleData.class);
        favoriteButton.setVisibility(View.GONE);
        watchFilmLayout.setVisibility(View.VISIBLE);

        originalTitle.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(slide.getTitle()) && slide.getTitle().length() > 0) {
            Log.e("Tile1", "" + scheduleData.getTitle());
            originalTitle.setText(slide.getTitle());
        }
        if (!TextUtils.isEmpty(scheduleData.getDescription()) && scheduleData.getDescription().length() > 0) {
            contentText.setText(String.valueOf(Html.fromHtml(scheduleData.getDescription())));
        }
    }
    /**
     * Used for both LIST and COLLECTION items. It follows the same view rules as bindScheduleData,
     * with the description read from a ListObject.
     */
    private void bindListObject(final SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        ListObject listObject = new Gson().fromJson(json, ListObject.class);
        favoriteButton.setVisibility(View.GONE);
        watchFilmLayout.setVisibility(View.VISIBLE);

        originalTitle.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(slide.getTitle()) && slide.getTitle().length() > 0) {
            originalTitle.setText(slide.getTitle());
        }
        if (!TextUtils.isEmpty(listObject.getDescription()) && listObject.getDescription().length() > 0) {
            contentText.setText(String.valueOf(Html.fromHtml(listObject.getDescription())));
        }
    }
    /**
     * The channel description is only set when the slide has a non-empty title and the
     * description is non-null.
     */
    private void bindChannel(final SlideShow slide) {
        // Hides the favourite button and shows the watch button, then converts the data to a
        // Channel for its description.
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Channel channel = new Gson().fromJson(json, Channel.class);
        favoriteButton.setVisibility(View.GONE);
        watchFilmLayout.setVisibility(View.VISIBLE);

        originalTitle.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(slide.getTitle()) && slide.getTitle().length() > 0) {
            originalTitle.setText(slide.getTitle());
            if (channel.getDescription() != null) {
                contentText.setText(String.valueOf(Html.fromHtml(channel.getDescription())));
            }

        }
    }

    /**
     * Like bindScheduleData, but the description is read from a Clip. When present, the slide
     * title is shown instead of the clip's own title.
     */
    private void bindClip(final SlideShow slide) {
        String json = new Gson().toJson(slide.getItem().getScheduleData());
        Clip clip = new Gson().fromJson(json, Clip.class);
        favoriteButton.setVisibility(View.GONE);
        watchFilmLayout.setVisibility(View.VISIBLE);

        originalTitle.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        if (slide.getTitle() != null && slide.getTitle().length() > 0) {
            Log.e("Tile1", "" + clip.getTitle());
            originalTitle.setText(slide.getTitle());
        }
        if (clip.getDescription() != null && clip.getDescription().length() > 0) {
            contentText.setText(String.valueOf(Html.fromHtml(clip.getDescription())));
        }
    }

    /**
     * Sends "remove" when the film is currently a favourite and "add" otherwise. The film's
     * is_favorite value is captured when the request is built, and a successful reply switches the
     * label away from that captured state; otherwise the captured state is kept.
     */
    private void toggleFilmFavorite(final SlideShow slide, final View layout, final Film film) {

        EndPoints endPoints = ClipApplication.getEndPoints();
        final ApiRequest.ApiCallback callback = new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object response) {
                // The reply is cast to VegaObject before being handled, so the endpoint must
                // deliver that type.
                handleResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable error) {
                // Here the null check comes before the toast, so no toast appears when no button
                // has been bound. The show path shows the toast first.
                if (favoriteButton == null) {
                    return;
                }
                Toast.makeText(context, context.getString(R.string.not_connect_to_server), Toast.LENGTH_SHORT).show();
                // On a transport error, the state captured at click time is reapplied: is_favorite
                // 0 restores the add label, 1 the remove label.
                HomeSlideAdapter.this.film = film;
                if (film.is_favorite() == 0) {
                    unmarkFilmFavorite(layout, slide);
                } else {
                    markFilmFavorite(layout, slide);
                }
            }

            public void handleResponse(VegaObject response) {
                if (favoriteButton == null) {
                    return;
                }
                HomeSlideAdapter.this.film = film;
                // A code of 0 counts as success. Example: a film with is_favorite 0 sent "add";
                // code 0 marks it as a favourite, while any other code or a null reply unmarks it
                // again.
                if (response == null || response.getCode() != 0) {
                    if (film.is_favorite() == 0) {
                        unmarkFilmFavorite(layout, slide);
                    } else {
                        markFilmFavorite(layout, slide);
                    }

                } else {
                    if (film.is_favorite() == 0) {
                        markFilmFavorite(layout, slide);
                    } else {
                        unmarkFilmFavorite(layout, slide);
                    }
                }
            }
        };
        // The action comes from the state at click time: 1 sends remove and any other value sends
        // add. The request uses the film's own id with Type.FILM.
        new ApiRequest.Builder().observable(endPoints.favourite(film.getId(), Type.FILM, film.is_favorite() == 1 ? "remove" : "add"))
                .callback(callback)
                .context(context)
                .execute();
    }

    /**
     * Show counterpart of toggleFilmFavorite. The request uses the slide item's id and Type.SHOW,
     * not an id from the program copy, and the reply handling follows the same rules.
     */
    private void toggleProgramFavorite(final SlideShow slide, final View layout, final Program program) {

        EndPoints endPoints = ClipApplication.getEndPoints();
        final ApiRequest.ApiCallback callback = new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object response) {
                handleResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable error) {
                // The toast is shown before the null check, so the error message appears even when
                // no button is bound.
                Toast.makeText(context, context.getString(R.string.not_connect_to_server), Toast.LENGTH_SHORT).show();
                if (favoriteButton == null) {
                    return;
                }
                HomeSlideAdapter.this.program = program;
                if (program.is_favorite() == 0) {
                    unmarkProgramFavorite(layout, slide);
                } else {
                    markProgramFavorite(layout, slide);
                }


            }

            public void handleResponse(VegaObject response) {
                if (favoriteButton == null) {
                    return;
                }
                HomeSlideAdapter.this.program = program;
                // A code of 0 flips away from the captured state. A non-zero code or a null reply
                // restores the captured state.
                if (response == null || response.getCode() != 0) {
                    if (program.is_favorite() == 0) {
                        unmarkProgramFavorite(layout, slide);
                    } else {
                        markProgramFavorite(layout, slide);
                    }

                } else {
                    if (program.is_favorite() == 0) {
                        markProgramFavorite(layout, slide);
                    } else {
                        unmarkProgramFavorite(layout, slide);
                    }
                }
            }
        };
        new ApiRequest.Builder().observable(endPoints.favourite(slide.getItem().getId(), Type.SHOW, program.is_favorite() == 1 ? "remove" : "add"))
                .callback(callback)
                .context(context)
                .execute();
    }

    /**
     * Returns for an item id of 0 before any tracking. Otherwise it logs a banner click and
     * branches on the item type; types not listed below start nothing.
     */
    private void openSlide(SlideShow slide) {
        if (slide.getItem().getId() == 0) return;
        AnalyticsTracker.getInstance(context).trackHome("Click banner", 2, "");
        if (slide.getItem().getType() == Type.LIVE_CHANNEL_SCHEDULE) {
            // The conversion runs before the null check, and the converted data is used only
            // inside that check.
            String json = new Gson().toJson(slide.getItem().getScheduleData());
            ScheduleData scheduleData = new Gson().fromJson(json, ScheduleData.class);
            if (slide.getItem().getScheduleData() != null) {
                TvProgram program = new TvProgram();
                // A programme whose end time is past opens FilmPlayerActivity. Its card is keyed
                // by the item id and the item's own type and carries the programme's title,
                // channel and time window.
                boolean programIsEnded = TimeFormatter.isPast(scheduleData.getEnd_time());
                if (programIsEnded) { // program da xong

                    Card card = new Card();
                    card.setId(slide.getItem().getId());
                    card.setDataType(slide.getItem().getType());
                    program.setTitle(scheduleData.getTitle());
                    program.setLive_channel_id(scheduleData.getLive_channel_id());
                    program.setStart_timestamp(scheduleData.getStart_time());
                    program.setEnd_timestamp(scheduleData.getEnd_time());
                    card.setPayLoad(program);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    Intent i = new Intent(context, FilmPlayerActivity.class);
                    i.putExtras(bundle);
                    context.startActivity(i);
                } else {
                    // A programme that has not ended is keyed by its channel id and typed
                    // LIVE_CHANNEL, with the programme as payload.
                    program.setEnd_timestamp(scheduleData.getEnd_time());
                    program.setStart_timestamp(scheduleData.getStart_time());
                    program.setLive_channel_id(scheduleData.getLive_channel_id());
                    program.setLive_channel_name(scheduleData.getChannel_name());
                    program.setTitle(scheduleData.getTitle());

                    Card card = new Card();
                    card.setId(program.getLive_channel_id());
                    card.setDataType(Type.LIVE_CHANNEL);
                    card.setPayLoad(program);
                    boolean isUpcoming = TimeFormatter.isUpcoming(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time());
                    // An upcoming programme opens the waiting screen, with PROGRAM_END taken from
                    // TimeFormatter.isEnded over the same three times. Otherwise the live player
                    // opens directly.
                    if (isUpcoming) {//upcoming
                        Bundle bundler = new Bundle();

                        if (TimeFormatter.isEnded(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time())) {
                            bundler.putBoolean("PROGRAM_END", true);

                        } else {
                            bundler.putBoolean("PROGRAM_END", false);
                        }

                        bundler.putSerializable("BUNDER_CARD", card);
                        Intent intent = new Intent(context, WaitingTvProgramAlertActivity.class);
                        intent.putExtras(bundler);
                        context.startActivity(intent);

                    } else {// alerdy
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("BUNDER_CARD", card);
                        Intent i = new Intent(context, LiveTvPlayerActivity.class);
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }

                }
            }
        } else if (slide.getItem().getType() == Type.SHOW) {
            // Action 0 opens the detail screen with the id under "id category detail". Any other
            // action starts FilmPlayerActivity with a card that carries only the id and type.
            if (slide.getItem().getAction() == 0) {
                Intent i = new Intent(context, ShowDetailActivity.class);
                i.putExtra("id category detail", slide.getItem().getId());
                context.startActivity(i);
            } else {
                Card card = new Card();
                card.setId(slide.getItem().getId());
                card.setDataType(slide.getItem().getType());
                card.setPayLoad(null);
                Intent i = new Intent(context, FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        } else if (slide.getItem().getType() == Type.FILM) {

            if (slide.getItem().getAction() == 0) {
                Intent i = new Intent(context, FilmDetailActivity.class);
                i.putExtra("id category detail", slide.getItem().getId());
                context.startActivity(i);

            } else {

                Card card = new Card();
                card.setId(slide.getItem().getId());
                card.setDataType(slide.getItem().getType());
                card.setPayLoad(null);
                Intent i = new Intent(context, FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        } else if (slide.getItem().getType() == Type.CLIP) {

            // Clips always play directly, with the item as payload and continue set to false.
            Card card = new Card();
            card.setId(slide.getItem().getId());
            card.setDataType(slide.getItem().getType());
            card.setPayLoad(slide.getItem());
            card.setContinue(false);
            Intent i = new Intent(context, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            context.startActivity(i);

        } else if (slide.getItem().getType() == Type.LIVE_CHANNEL) {

            // Live channels open the live player with the item itself as payload and no programme
            // data.
            Card card = new Card();
            card.setId(slide.getItem().getId());
            card.setDataType(slide.getItem().getType());
            card.setPayLoad(slide.getItem());
            Intent i = new Intent(context, LiveTvPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            context.startActivity(i);
        } else if (slide.getItem().getType() == Type.COLLECTION) {
            // Collections get a nested bundle holding the item id and the slide title, stored
            // under bundleCollectionDataPassing.
            Bundle b = new Bundle();
            b.putInt(BundleKeys.bundleCollectionListId, slide.getItem().getId());
            b.putString(BundleKeys.bundleHomeMenuTitle, slide.getTitle());
            Intent intent = new Intent(context, CollectionActivity.class);
            intent.putExtra(BundleKeys.bundleCollectionDataPassing, b);
            context.startActivity(intent);
        } else  if (slide.getItem().getType() == Type.LIST) {
            // Lists get a nested bundle holding only the item id; the slide title is not passed.
            Bundle b = new Bundle();
            b.putInt(BundleKeys.typeListId, slide.getItem().getId());
            Intent intent = new Intent(context, ListActivity.class);
            intent.putExtra(BundleKeys.bundleListSubCollection, b);
            context.startActivity(intent);
        }
    }

    /**
     * Maps a pager position onto the real list. With 5 slides, position 1234 gives 1234 % 5 = 4,
     * the fifth slide. The list must not be empty, since a modulo by zero throws
     * ArithmeticException.
     */
    public SlideShow getSlide(int position) {
        int locToReal = position % slides.size();
        return slides.get(locToReal);
    }

    /**
     * Reports a thousand copies of the slide list so the pager can be swiped for a long time in
     * either direction. An empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        return slides.size() * 1000;
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Both slide layouts must have a RelativeLayout root, or this cast throws ClassCastException.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
