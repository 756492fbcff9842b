package com.tordabex.keto.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

/**
 * Shows a count as a badge on a view. The badge is kept in the view's tag, so a later call updates
 * it instead of stacking a new one.
 */
public class BadgeUtil {

    public static void Badge(Context context, View view, int num) {
        BadgeDrawable badge = view.getTag() instanceof BadgeDrawable ? (BadgeDrawable) view.getTag() : BadgeDrawable.create(context);
        view.setTag(badge);
        badge.setNumber(num);
        badge.setVisible(num > 0);
        // Attached once the view is laid out, so the badge sits on its corner.
        view.post(() -> BadgeUtils.attachBadgeDrawable(badge, view, null));
    }
}
