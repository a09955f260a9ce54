/*
 * Requests all leaflets for a login and converts the API result into GetLeaflets through a Gson
 * round trip via JSON. After a successful login check, every watchlist in the result is swapped
 * for the value Watchlist.setProductList returns when given that watchlist and a new empty list.
 */
package com.pelvelio.data.repository.getleaflets;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiResult;
import com.pelvelio.data.api.model.ApiRoot;
import com.pelvelio.data.api.service.GetLeafletsService;
import com.pelvelio.data.model.tmpmodel.GetLeaflets;
import com.pelvelio.data.model.tmpmodel.Watchlist;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetLeafletsCloud {

    private GetLeafletsService getLeafletsService;

    public GetLeafletsCloud(GetLeafletsService getLeafletsService) {
        this.getLeafletsService = getLeafletsService;
    }

    public Observable<GetLeaflets> get(String apiKey, String mail, String password) {
        return getLeafletsService.get(apiKey, mail, password)
                .map(new Func1<ApiRoot, GetLeaflets>() {
                    @Override
                    public GetLeaflets call(ApiRoot apiRoot) {
                        ApiResult result = apiRoot.getResult();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        GetLeaflets getLeaflets = gson.fromJson(resultJson, GetLeaflets.class);

                        // A failed login ends in onError with the server message, whatever
                        // watchlists the result holds.
                        if (!getLeaflets.login) {
                            throw new IllegalArgumentException(getLeaflets.message);
                        }

                        //products muss korrigiert werden
                        List<Watchlist> watchlistList = getLeaflets.watchlists;
                        // Replacements are collected in a second list first, because changing
                        // watchlistList while the for-each walks it would throw
                        // ConcurrentModificationException.
                        List<Watchlist> toAdd = new ArrayList<>();
                        for (Watchlist watchlist : watchlistList) {

                            toAdd.add(Watchlist.setProductList(watchlist, new ArrayList<>()));
                        }
                        // Clearing and refilling in place keeps the same list object that
                        // getLeaflets.watchlists refers to, so the returned object carries the
                        // replaced entries. Order is kept, and an empty list stays empty.
                        watchlistList.clear();
                        watchlistList.addAll(toAdd);
                        return getLeaflets;
                    }
                });
    }
}
