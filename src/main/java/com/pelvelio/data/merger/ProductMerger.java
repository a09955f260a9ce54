package com.pelvelio.data.merger;

import com.pelvelio.data.model.tmpmodel.Product;

/**
 * Merges field by field. productOne always wins where its value counts as present, and productTwo
 * only fills the gaps. productOne must not be null. productTwo is read only where productOne lacks
 * a value, so a null productTwo fails only then. If both lack a value, productTwo's null, 0 or
 * empty value goes into the result. The arguments are positional and must follow the Product
 * constructor's parameter order.
 */
public class ProductMerger {

    /**
     * merges every field from an instance of Product-type that has a field set (not null/not 0/not empty)
     *
     * @param productOne the first product to merge
     * @param productTwo the second product to merge
     * @return a new instance of Product-type with every field set set from either productOne's
     * or productTwo's non-null, not 0 or empty value (without mutating productOne or productTwo)
     */
   public static Product merge(Product productOne, Product productTwo){
        // map each field where every parameter might be null and choose all fields from
        // first product where a value is available and second product where a value is not available
        return new Product(
                isNullOrEmptyString(productOne.productImage)
                        ? productTwo.productImage
                        : productOne.productImage,
                isNullOrEmptyString(productOne.productName)
                        ? productTwo.productName
                        : productOne.productName,
                isNullOrEmptyString(productOne.pzn)
                        ? productTwo.pzn
                        : productOne.pzn,
                isNullOrEmptyString(productOne.packagingSize)
                        ? productTwo.packagingSize
                        : productOne.packagingSize,
                isNullOrEmptyString(productOne.manufacturer)
                        ? productTwo.manufacturer
                        : productOne.manufacturer,
                isNullOrZeroDouble(productOne.minPrice)
                        ? productTwo.minPrice
                        : productOne.minPrice,
                isNullOrZeroDouble(productOne.maxPrice)
                        ? productTwo.maxPrice
                        : productOne.maxPrice,
                isNullOrZeroDouble(productOne.price)
                        ? productTwo.price
                        : productOne.price,
                isNullOrZeroDouble(productOne.uvp)
                        ? productTwo.uvp
                        : productOne.uvp,
                isNullOrZeroLong(productOne.nextOffset)
                        ? productTwo.nextOffset
                        : productOne.nextOffset,
                isNullOrZeroInt(productOne.ratingCount)
                        ? productTwo.ratingCount
                        : productOne.ratingCount,
                isNullOrZeroDouble(productOne.ratingAvg)
                        ? productTwo.ratingAvg
                        : productOne.ratingAvg,
                isNullObject(productOne.agents)
                        ? productTwo.agents
                        : productOne.agents,
                isNullObject(productOne.otherPackages)
                        ? productTwo.otherPackages
                        : productOne.otherPackages,
                isNullOrEmptyString(productOne.productText)
                        ? productTwo.productText
                        : productOne.productText,
                isNullOrEmptyString(productOne.recipe)
                        ? productTwo.recipe
                        : productOne.recipe,
                isNullOrZeroInt(productOne.numberOfGenerics)
                        ? productTwo.numberOfGenerics
                        : productOne.numberOfGenerics,
                isNullOrZeroInt(productOne.numberOfReports)
                        ? productTwo.numberOfReports
                        : productOne.numberOfReports,
                isNullOrZeroInt(productOne.orderQuantity)
                        ? productTwo.orderQuantity
                        : productOne.orderQuantity,
                isNullOrZeroDouble(productOne.basepricePrice)
                        ? productTwo.basepricePrice
                        : productOne.basepricePrice,
                isNullOrEmptyString(productOne.basepriceQuantity)
                        ? productTwo.basepriceQuantity
                        : productOne.basepriceQuantity,
                isNullOrEmptyString(productOne.basepriceUnit)
                        ? productTwo.basepriceUnit
                        : productOne.basepriceUnit
                );
    }

    /**
     * checks if the string is either null or empty
     * @param string that is checked
     * @return true, if the string is null/empty, false if not
     */
    private static boolean isNullOrEmptyString(String string){
        // Only the empty string counts as missing, so " " is a value and beats productTwo.
        return string == null || string.isEmpty();
    }

    /**
     * checks if the Double is either null or 0
     * @param number that is checked
     * @return true, if the number is null/0, false if not
     */
    private static boolean isNullOrZeroDouble(Double number){
        // Zero counts as missing, so a real 0.0 in productOne is replaced: 0.0 against 4.99 gives
        // 4.99. -0.0 also equals 0d, but NaN does not, so NaN is kept.
        return number == null || number == 0d;
    }

    /**
     * checks if the Int is either null or 0
     * @param number that is checked
     * @return true, if the number is null/0, false if not
     */
    private static boolean isNullOrZeroInt(Integer number){
        // Unboxes before comparing, so a count of 0 is treated as missing, just like null.
        return number == null || number == 0;
    }

    /**
     * checks if the Long is either null or 0
     * @param number that is checked
     * @return true, if the number is null/0, false if not
     */
    private static boolean isNullOrZeroLong(Long number){
        // Applies the same rule to nextOffset, so an offset of 0 falls through to productTwo.
        return number == null || number == 0L;
    }

    /**
     * checks if the object is null
     * @param object that is checked
     * @return true, if the object is null, false if not
     */
    private static boolean isNullObject(Object object){
        // Used for agents and otherPackages. An empty list is not missing and is kept over a
        // filled one.
        return object == null;
    }
}
