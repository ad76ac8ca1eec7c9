/* Stand-in for the AppRating library (not served by a registry here): a dialog with a title, a
 * description, a row of stars and up to three buttons, answering the activity's RatingDialogListener. */
package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

public class AppRatingDialog {
    private final Builder builder;
    private final Activity activity;
    private RatingBar ratingBar;

    private AppRatingDialog(Builder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    public void show() {
        RatingDialogListener listener = (RatingDialogListener) activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView description = new TextView(activity);
        description.setText(builder.description);
        content.addView(description);
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(builder.numberOfStars);
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The positive button reports the chosen whole stars and always an empty comment, since
        // this stub has no comment field, unlike the library's dialog, which can offer one.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity).setTitle(builder.title).setView(content)
                .setPositiveButton(builder.positiveText, (d, w) -> listener.onPositiveButtonClicked((int) ratingBar.getRating(), ""));
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, (d, w) -> listener.onNegativeButtonClicked());
        }
        if (builder.neutralText != null) {
            alert.setNeutralButton(builder.neutralText, (d, w) -> listener.onNeutralButtonClicked());
        }
        alert.show();
    }

    public static class Builder {
        private String title = "";
        private String description = "";
        private String positiveText = "Submit";
        private String negativeText;
        private String neutralText;
        private int numberOfStars = 5;
        private int defaultRating;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralText = text;
            return this;
        }

        public Builder setNumberOfStars(int numberOfStars) {
            this.numberOfStars = numberOfStars;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(this, activity);
        }
    }
}
