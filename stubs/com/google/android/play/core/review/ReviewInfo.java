// Stand-in for Play Core's ReviewInfo, the token of a review flow; the stand-in never grants one.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
