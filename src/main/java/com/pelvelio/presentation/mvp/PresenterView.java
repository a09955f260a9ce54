package com.pelvelio.presentation.mvp;

/**
 * generisches Interface für die View
 * wird von den "SpeziellenView" implementiert
 * <p>
 * Paradigma "Model - View - Presenter" (MVP)
 */
public interface PresenterView {
}
