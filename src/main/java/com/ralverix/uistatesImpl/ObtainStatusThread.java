/*
 * Background thread that fetches a server status string from the ServerSelector singleton and,
 * when one comes back, stores it as the note on the resolver's parsed server profile, without the
 * resolver waiting for it.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.ServerSelector;

class ObtainStatusThread extends Thread {
    final ServerAddressResolver owner;

    ObtainStatusThread(ServerAddressResolver serverAddressResolver, String str) {
        super(str);
        this.owner = serverAddressResolver;
    }

    @Override
    public void run() {
        String status = ServerSelector.getInstance().fetchServerStatus();
        // A null status leaves any earlier note unchanged; UrlParseSubscriber copies the note into
        // the failure record on timeout.
        if (status != null) {
            owner.presenter.parsedServer.setNote(status);
        }
    }
}
