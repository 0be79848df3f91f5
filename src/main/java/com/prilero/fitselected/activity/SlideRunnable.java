package com.prilero.fitselected.activity;

/** The player's tick, once a second until stopped: the progress and the calories burnt so far. */
class SlideRunnable implements Runnable {
    private final PlayerActivity activity;

    SlideRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onProgressTick();
        if (activity.player != null && activity.player.getDuration() > 0) {
            activity.burntCalories = activity.calorie * activity.player.getCurrentPosition() / activity.player.getDuration();
            if (activity.calorieText != null) {
                activity.calorieText.setText(activity.getFormattedCalories());
            }
        }
        // one tick at a time, however many times the updates were started
        activity.handler.removeCallbacks(this);
        activity.handler.postDelayed(this, 1000);
    }
}
