/*
 * Contract the share-by-mail screen fulfils for ShareAsMailPresenter: drawing the form, exposing
 * field hash codes, feedback toasts, progress, tracking and closing.
 */
package com.pelvelio.presentation.page.share;

import com.pelvelio.presentation.model.ShareAsMailViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

public interface ShareAsMailView extends PresenterView {
    void draw(ShareAsMailViewModel viewModel);

    /**
     * Lets the presenter tell which field a shared text-change callback came from.
     */
    int getEmailInputHashCode();

    int getMessageInputHashCode();

    void showError();

    void showMessage(int resourceId);

    void showMessage(String message);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void trackEvent();

    void close();
}
