package com.pelvelio.presentation.model;

//ViewModel für den ShareAsMailDialog
public class ShareAsMailViewModel {
    /**
     * All fields are final; the static setters return a new instance instead of changing this one,
     * so anyone holding the old model keeps seeing the old values.
     */
    public final String mail;
    public final String message;
    public final String pzns;
    public final String watchlistName;

    /**
     * Boxed Boolean, so it can be null as well as true or false; readers must check for null
     * before unboxing.
     */
    public final Boolean status;
    public final String statusMessage;

    public ShareAsMailViewModel(String mail, String message, String pzns, String watchlistName, Boolean status, String statusMessage) {
        this.mail = mail;
        this.message = message;
        this.pzns = pzns;
        this.watchlistName = watchlistName;
        this.status = status;
        this.statusMessage = statusMessage;
    }

    // Liefert eine Kopie, in der nur das Attribut `mail` auf einen neuen Wert gesetzt wurde.
    public static ShareAsMailViewModel setMail(ShareAsMailViewModel model, String mail) {
        return new ShareAsMailViewModel(
                mail,
                model.message,
                model.pzns,
                model.watchlistName,
                model.status,
                model.statusMessage
        );
    }

    // Liefert eine Kopie, in der nur das Attribut `message` auf einen neuen Wert gesetzt wurde.
    public static ShareAsMailViewModel setMessage(ShareAsMailViewModel model, String message) {
        return new ShareAsMailViewModel(
                model.mail,
                message,
                model.pzns,
                model.watchlistName,
                model.status,
                model.statusMessage
        );
    }

    /**
     * Rückmeldung der GetShareAsMailUseCase
     * <p>
     * der Status zeigt an ob das versenden erfolgreich war (true)
     * oder nicht (false)
     *
     * @param model         ShareAsMailViewModel
     * @param status        Status
     * @param statusMessage Status message
     * @return ShareAsMailViewModel
     */
    public static ShareAsMailViewModel setStatusAndStatusMessage(ShareAsMailViewModel model, Boolean status, String statusMessage) {
        // Status and message are replaced together so they never come from different results;
        // mail, message, pzns and watchlistName are carried over unchanged.
        return new ShareAsMailViewModel(
                model.mail,
                model.message,
                model.pzns,
                model.watchlistName,
                status,
                statusMessage
        );
    }
}
