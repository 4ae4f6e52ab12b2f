/*
 * Subclass that carries out at run time what RatingReminderActivity's annotations declare: it sets
 * the full-screen flag and the no-title feature before super.onCreate, inflates the layout, and
 * binds the parent's click handlers. Each setContentView overload notifies this instance's
 * notifier, which calls onViewChanged so listeners are attached whenever content is set. Views
 * absent from the layout are skipped through null checks.
 */
package com.ralvitia.numero;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RatingReminderActivity_
        extends RatingReminderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; onCreate registers this activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in as the current one so the registration on the
        // next line attaches to it. The previous notifier is restored afterwards, so other
        // components are left unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature must be requested before any content is set, which Android enforces
        // by throwing otherwise; that is why this runs ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, which is fine because the overrides
        // below notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_rate_reminder);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both button_no_thanks and no_thanks end in disableReminder, the second through
        // onDisableClicked.
        View view_disable_reminder = hasViews.findViewById(R.id.button_no_thanks);
        if (view_disable_reminder!= null) {
            view_disable_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.disableReminder();
                }
            });
        }

        View view_on_disable_clicked = hasViews.findViewById(R.id.no_thanks);
        if (view_on_disable_clicked!= null) {
            view_on_disable_clicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.onDisableClicked();
                }
            });
        }

        // remind_me_later runs dismiss, the same handler as button_not_now.
        View view_remind_me_later = hasViews.findViewById(R.id.remind_me_later);
        if (view_remind_me_later!= null) {
            view_remind_me_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.dismiss();
                }
            });
        }

        // Only button_now leads to accept and RESULT_OK.
        View view_accept = hasViews.findViewById(R.id.button_now);
        if (view_accept!= null) {
            view_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.accept();
                }
            });
        }

        View view_dismiss = hasViews.findViewById(R.id.button_not_now);
        if (view_dismiss!= null) {
            view_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.dismiss();
                }
            });
        }

        // Three views, button_not_now, remind_me_later and this one, share dismiss.
        View view_ratingremindertext_no = hasViews.findViewById(R.id.ratingremindertext_no);
        if (view_ratingremindertext_no!= null) {
            view_ratingremindertext_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingReminderActivity_.this.dismiss();
                }
            });
        }
    }

    @Override
    public View findViewById(int id) {
        // Plain delegation; HasViews requires this method, and onViewChanged looks up every view
        // through it.
        return super.findViewById(id);
    }

    public static class IntentBuilder_ {}
}
