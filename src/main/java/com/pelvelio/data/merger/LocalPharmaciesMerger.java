package com.pelvelio.data.merger;

import com.pelvelio.data.model.tmpmodel.LocalPharmacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Merges by id, assuming every LocalPharmacy with the same id describes the same pharmacy.
 */
public class LocalPharmaciesMerger {

    /**
     * merges two lists of LocalPharmacy
     *
     * @param listOne the first list of the two lists of LocalPharmacies to merge
     * @param listTwo the second list of the two lists of LocalPharmacies to merge
     * @return a new list containing all the LocalPharmacies within listOne and ListTwo but no duplicates
     * (without mutating listOne or listTwo) or modifying their elements
     */
    public static List<LocalPharmacy> merge(List<LocalPharmacy> listOne, List<LocalPharmacy> listTwo) {
        // Keyed by id, so entries with equal ids collapse into one, and the output order follows
        // HashMap iteration rather than either list.
        HashMap<String, LocalPharmacy> map = new HashMap<>();

        for (LocalPharmacy localPharmacy : listOne) {
            // A later duplicate in listOne replaces an earlier one.
            map.put(localPharmacy.id, localPharmacy);
        }
        for (LocalPharmacy localPharmacy : listTwo) {
            // listTwo only fills ids missing from listOne, so listOne wins on conflicts.
            if (!map.containsKey(localPharmacy.id))
                map.put(localPharmacy.id, localPharmacy);
        }
        List<LocalPharmacy> finalList = new ArrayList<>();
        finalList.addAll(map.values());
        return finalList;
    }
}
