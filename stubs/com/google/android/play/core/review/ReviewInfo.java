// Stand-in for the Play Store's review flow handle (com.google.android.play.core.review.ReviewInfo).
package com.google.android.play.core.review;

public class ReviewInfo {
}
