/*
 * Named, numbered list of products whose add operation merges entries that share a PZN. addProdukt
 * and removeProdukt change this instance's own list in place, then wrap that same list object,
 * with the name and id of the passed Watchlist, in a new Watchlist.
 */
package com.pelvelio.data.model.tmpmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Watchlist {

    public final String name;

    public final int id;

    /**
     * Gson reads and writes this field under the JSON key mProductList, not productList.
     */
    @SerializedName("mProductList")
    public final List<Product> productList;

    public Watchlist(List<Product> productList, String name, int id) {

        this.productList = productList;
        this.name = name;
        this.id = id;
    }

    public static Watchlist setProductList(Watchlist wl, List<Product> pl)
    {
        return new Watchlist(pl, wl.name, wl.id);
    }

    public Watchlist addProdukt(Watchlist w,Product product)
    {
        // A product already in the list gets its quantity raised in place instead of a second entry
        String pzn = product.pzn;
        boolean hasInserted=false;
        int thisIndex =-1;
        Product old=null;
        for (Product p : productList){
            thisIndex++;
            // Example: the list holds PZN A with quantity 2 and product A arrives with 3; the old
            // entry is removed and a copy with 5 is put back at its former index, so list order is
            // kept.
            if (pzn.equals(p.pzn)) {
                Integer unityAnzahl = p.orderQuantity;
                Integer newUnits = product.orderQuantity;
                Integer lastUnityOrderAmount = unityAnzahl + newUnits;
                // Removing during the for-each works only because the loop breaks right
                // afterwards.
                productList.remove(p);
                old=Product.setOrderQuantity(p, lastUnityOrderAmount);
                hasInserted=true;
                break;
            }
        }
        if (!hasInserted){
            productList.add(product);
        }else{
            productList.add(thisIndex,old);
        }
        return setProductList(w,productList);
    }

    public Watchlist removeProdukt(Watchlist w, String code)
    {
        Product old=null;
        for (Product p : productList){
            // Only the first entry with a matching PZN is removed; an unknown code leaves the list
            // unchanged.
            if (p.pzn.equals(code)) {
                old=p;
                break;
            }
        }
        if (old!=null) {
            productList.remove(old);
        }
        return setProductList(w,productList);
    }
}
