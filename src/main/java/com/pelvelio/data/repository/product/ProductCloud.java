/*
 * Fetches and sends product data through injected Retrofit-style service interfaces, then converts
 * each API response into the app's own model types. Every method takes the service Observable and
 * maps its payload through Gson by writing it to JSON and reading it back as Product, a Product
 * list or SendProductList. Values carry over only where JSON field names match between the two
 * types, and fields that do not match keep their defaults. Errors from a service call pass
 * downstream untouched, because map runs only on emitted items.
 */
package com.pelvelio.data.repository.product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.data.api.model.ApiProduct;
import com.pelvelio.data.api.model.ApiResult;
import com.pelvelio.data.api.model.ApiRoot;
import com.pelvelio.data.api.model.ApiRootArray;
import com.pelvelio.data.api.model.ApiRootGetProductsByAreaOfApplication;
import com.pelvelio.data.api.model.ApiRootGetProductsBySearchString;
import com.pelvelio.data.api.model.ApiRootGetTopProducts;
import com.pelvelio.data.api.model.ApiRootSendProductList;
import com.pelvelio.data.api.model.ApiSendProductList;
import com.pelvelio.data.api.service.GetGenericsByPznService;
import com.pelvelio.data.api.service.GetProductByPznService;
import com.pelvelio.data.api.service.GetProductsByAreaOfApplicationService;
import com.pelvelio.data.api.service.GetProductsBySearchStringService;
import com.pelvelio.data.api.service.GetTopProductsService;
import com.pelvelio.data.api.service.SendProductListService;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.SendProductList;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductCloud {
	private GetTopProductsService getTopProductsService;
	private GetProductByPznService getProductByPznService;
	private SendProductListService sendProductListService;
	private GetGenericsByPznService getGenericsByPznService;
	private GetProductsBySearchStringService getProductsBySearchStringService;
	private GetProductsByAreaOfApplicationService getProductsByAreaOfApplicationService;

	/**
	 * The parameter order differs from the field order, so callers must pass the services in this
	 * order, with generics first and top products last.
	 */
	public ProductCloud(GetGenericsByPznService getGenericsByPznService,
	GetProductByPznService getProductByPznService,
	SendProductListService sendProductListService,
	GetProductsByAreaOfApplicationService getProductsByAreaOfApplicationService,
	GetProductsBySearchStringService getProductsBySearchStringService,
	GetTopProductsService getTopProductsService) {
		this.getTopProductsService = getTopProductsService;
		this.getProductByPznService = getProductByPznService;
		this.sendProductListService = sendProductListService;
		this.getGenericsByPznService = getGenericsByPznService;
		this.getProductsBySearchStringService = getProductsBySearchStringService;
		this.getProductsByAreaOfApplicationService = getProductsByAreaOfApplicationService;
	}

	/**
	 * Emits the results for one pzn as a list of Product, converted from the ApiResult entries in
	 * the response.
	 */
	public Observable<List<Product>> getGetGenericsByPzn(String apiKey, String pzn) {
		return getGenericsByPznService.get(apiKey, pzn)
			.map(new Func1<ApiRootArray, List<Product>> () {
			@Override
			public List<Product> call(ApiRootArray apiRootArray) {
				List<ApiResult> resultList =  apiRootArray.getResultList();
                Gson gson = new Gson();
                // A Gson round trip copies between the two unrelated classes by field name; a null
                // result list becomes the JSON text null and comes back as a null list.
                String resultJson = gson.toJson(resultList);
                // The anonymous TypeToken subclass captures List<Product> at runtime, which
                // List.class alone cannot give Gson because of erasure.
                Type listType = new TypeToken<List<Product>>() {}.getType();
                return gson.fromJson(resultJson, listType);
            }
        });
	}

	/**
	 * Same conversion as above, but for a single result object turned into one Product.
	 */
	public Observable<Product> getGetProductByPzn(String apiKey, String pzn) {
        return getProductByPznService.get(apiKey, pzn)
                .map(new Func1<ApiRoot, Product>() {

                    @Override
                    public Product call(ApiRoot apiRoot) {
                        ApiResult result = apiRoot.getResult();
                        Gson gson = new Gson();
			            String resultJson = gson.toJson(result);
			            return gson.fromJson(resultJson, Product.class);
                    }
                });
	}

	/**
	 * The area id, offset and limit go to the service as strings without any checking, so paging
	 * bounds are left to the server.
	 */
	public Observable<List<Product>> getProductsByAreaOfApplication(String apiKey, String applicationAreaId, String offset, String limit) {
		return getProductsByAreaOfApplicationService.get(apiKey, applicationAreaId, offset, limit)
			.map(new Func1<ApiRootGetProductsByAreaOfApplication, List<Product> > () {
			@Override
			public List<Product> call(ApiRootGetProductsByAreaOfApplication apiRoot) {
				List<ApiProduct> resultList = apiRoot.getResultList();
				Gson gson = new Gson();
	            String resultJson = gson.toJson(resultList);
	            Type listType = new TypeToken<List<Product>>() {}.getType();
				return gson.fromJson(resultJson, listType);
			}
		});
	}


	 /**
	  * The mail and pass values are forwarded as given along with the search string, offset and
	  * order.
	  */
	 public Observable<List<Product>> getProductsBySearchString(String apiKey, String searchString, String offset, String order, String mail, String pass) {
        return getProductsBySearchStringService.get(apiKey, searchString, offset, order, mail, pass)
                .map(new Func1<ApiRootGetProductsBySearchString, List<Product> >() {
            @Override
            public List<Product> call(ApiRootGetProductsBySearchString apiRoot) {
                List<ApiProduct> resultList = apiRoot.getResultList();
                Gson gson = new Gson();
                String resultJson = gson.toJson(resultList);
                Type listType = new TypeToken<List<Product>>() {}.getType();
                return gson.fromJson(resultJson, listType);
            }
        });
	}
	/**
	 * The limit string is passed through unchanged, and the ApiProduct list in the response is
	 * copied into Product objects.
	 */
	public Observable<List<Product>> getTopProducts(String apiKey, String limit) {
		return getTopProductsService.get(apiKey, limit)
			.map(new Func1<ApiRootGetTopProducts, List<Product> > () {
			@Override
			public List<Product> call(ApiRootGetTopProducts apiRoot) {
				List<ApiProduct> resultList = apiRoot.getResultList();
				Gson gson = new Gson();
            	String resultJson = gson.toJson(resultList);
            	Type listType = new TypeToken<List<Product> >() {}.getType();
				return gson.fromJson(resultJson, listType);
			}
		});
	}

	/**
	 * The pzns arrive as one string and are passed on unchanged; the single result object is
	 * copied into SendProductList.
	 */
	public Observable<SendProductList> sendProductList(String apiKey, String email, String watchlistName, String message, String pzns) {
		return sendProductListService.send(apiKey, email, watchlistName, message, pzns)
			.map(new Func1<ApiRootSendProductList, SendProductList>() {
			@Override
			public SendProductList call(ApiRootSendProductList apiRoot) {
				ApiSendProductList result = apiRoot.getResult();
				Gson gson = new Gson();
				String resultJson = gson.toJson(result);
                return gson.fromJson(resultJson, SendProductList.class);
			}
		});
	}

}
