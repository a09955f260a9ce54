/*
 * Hands out repositories for leaflet, pharmacy, product, report, user and area-of-application
 * requests, each built on first request and kept for later calls. Every public getter checks its
 * field, calls the matching private provide method while the field is null, and returns the stored
 * instance. Later calls therefore get the object the first call made. The provide methods take
 * service objects from the NetworkModule given to the constructor and wrap them in a cloud class.
 * For three repositories they pair that cloud with a cache.
 */
package com.pelvelio.application.module;

import com.pelvelio.data.repository.findlocalpharmacies.FindLocalPharmaciesCache;
import com.pelvelio.data.repository.findlocalpharmacies.FindLocalPharmaciesCloud;
import com.pelvelio.data.repository.findlocalpharmacies.FindLocalPharmaciesRepository;
import com.pelvelio.data.repository.getareasofapplication.GetAreasOfApplicationCache;
import com.pelvelio.data.repository.getareasofapplication.GetAreasOfApplicationCloud;
import com.pelvelio.data.repository.getareasofapplication.GetAreasOfApplicationRepository;
import com.pelvelio.data.repository.getleaflet.GetLeafletCloud;
import com.pelvelio.data.repository.getleaflet.GetLeafletRepository;
import com.pelvelio.data.repository.getleaflets.GetLeafletsCloud;
import com.pelvelio.data.repository.getleaflets.GetLeafletsRepository;
import com.pelvelio.data.repository.getreportsbypzn.GetReportsByPznCloud;
import com.pelvelio.data.repository.getreportsbypzn.GetReportsByPznRepository;
import com.pelvelio.data.repository.pharmacy.PharmacyCloud;
import com.pelvelio.data.repository.pharmacy.PharmacyRepository;
import com.pelvelio.data.repository.product.ProductCache;
import com.pelvelio.data.repository.product.ProductCloud;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.data.repository.registeruser.RegisterUserCloud;
import com.pelvelio.data.repository.registeruser.RegisterUserRepository;
import com.pelvelio.data.repository.requestnewpassword.RequestNewPasswordCloud;
import com.pelvelio.data.repository.requestnewpassword.RequestNewPasswordRepository;
import com.pelvelio.data.repository.saveleaflet.SaveLeafletCloud;
import com.pelvelio.data.repository.saveleaflet.SaveLeafletRepository;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletCloud;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletRepository;

public class DataModule
{
    /**
     * Source of every service object. It is read only inside the provide methods, so a service is
     * requested only when its repository is first built.
     */
    private NetworkModule networkModule;

    /**
     * Each repository field stays null until its getter is first called.
     */
    private GetLeafletRepository getLeafletRepository;
    private GetLeafletsRepository getLeafletsRepository;
    private PharmacyRepository pharmacyRepository;
    private UpdateLeafletRepository updateLeafletRepository;
    private ProductRepository productRepository;
    private GetReportsByPznRepository getReportsByPznRepository;
    private SaveLeafletRepository saveLeafletRepository;
    private RegisterUserRepository registerUserRepository;
    private RequestNewPasswordRepository requestNewPasswordRepository;
    private FindLocalPharmaciesRepository findLocalPharmaciesRepository;
    private GetAreasOfApplicationRepository getAreasOfApplicationRepository;

    /**
     * Stores the network module without building any repository.
     */
    public DataModule(NetworkModule networkModule)
    {
        this.networkModule = networkModule;
    }

    public GetLeafletRepository getLeafletRepository()
    {
        // A provide method always returns a new object, so after this first call the field is
        // non-null and later calls skip construction.
        if(getLeafletRepository == null) { getLeafletRepository = provideGetLeafletRepository(); }

        return getLeafletRepository;
    }

    public GetLeafletsRepository getLeafletsRepository()
    {
        // Built over the leaflets service, which is separate from the single-leaflet service used
        // by getLeafletRepository.
        if(getLeafletsRepository == null) { getLeafletsRepository = provideGetLeafletsRepository(); }

        return getLeafletsRepository;
    }

    public PharmacyRepository getPharmacyRepository()
    {
        // The first call here pulls six pharmacy services from the network module at once.
        if(pharmacyRepository == null) { pharmacyRepository = providePharmacyRepository(); }

        return pharmacyRepository;
    }

    public UpdateLeafletRepository getUpdateLeafletRepository()
    {
        if(updateLeafletRepository == null) { updateLeafletRepository = provideUpdateLeafletRepository(); }

        return updateLeafletRepository;
    }

    public ProductRepository getProductRepository()
    {
        // The first call builds the product cloud from six services together with a fresh product
        // cache.
        if(productRepository == null) { productRepository = provideProductRepository(); }

        return productRepository;
    }

    public GetReportsByPznRepository getGetReportsByPznRepository()
    {
        if(getReportsByPznRepository == null) { getReportsByPznRepository = provideGetReportsByPznRepository(); }

        return getReportsByPznRepository;
    }

    public SaveLeafletRepository getSaveLeafletRepository()
    {
        if(saveLeafletRepository == null) { saveLeafletRepository = provideSaveLeafletRepository(); }

        return saveLeafletRepository;
    }

    public RegisterUserRepository getRegisterUserRepository()
    {
        if(registerUserRepository == null) { registerUserRepository = provideRegisterUserRepository(); }

        return registerUserRepository;
    }

    public RequestNewPasswordRepository getRequestNewPasswordRepository()
    {
        if(requestNewPasswordRepository == null) { requestNewPasswordRepository = provideRequestNewPasswordRepository(); }

        return requestNewPasswordRepository;
    }

    public FindLocalPharmaciesRepository getFindLocalPharmaciesRepository()
    {
        // Same lazy pattern, but the repository built here receives its cache before its cloud, as
        // shown in its provide method.
        if(findLocalPharmaciesRepository == null) { findLocalPharmaciesRepository = provideFindLocalPharmaciesRepository(); }

        return findLocalPharmaciesRepository;
    }

    public GetAreasOfApplicationRepository getAreasOfApplicationRepository()
    {
        if(getAreasOfApplicationRepository == null) { getAreasOfApplicationRepository = provideGetAreasOfApplicationRepository(); }

        return getAreasOfApplicationRepository;
    }

// # #############################################################################################################################################################################################
// # IMPLEMENTATION ##############################################################################################################################################################################
// # #############################################################################################################################################################################################

    private GetAreasOfApplicationRepository provideGetAreasOfApplicationRepository()
    {
        // The cloud is passed first and the cache second to this constructor.
        return new GetAreasOfApplicationRepository(new GetAreasOfApplicationCloud(networkModule.getAreasOfApplicationService()), new GetAreasOfApplicationCache());
    }

    private ProductRepository provideProductRepository()
    {
        // Services go in this positional order: generics by pzn, product by pzn, send product
        // list, products by area of application, products by search string, top products. Any
        // change must keep the order of the ProductCloud constructor.
        return new ProductRepository(new ProductCloud(networkModule.getGenericsByPznService(), networkModule.getGetProductByPznService(), networkModule.getSendProductListService(), networkModule.getGetProductsByAreaOfApplicationService(), networkModule.getGetProductsBySearchStringService(), networkModule.getTopProductsService()), new ProductCache());
    }

    private GetLeafletRepository provideGetLeafletRepository() {
        // No cache here, only a cloud over one service. The leaflets, update, reports, save,
        // register and new-password repositories follow the same shape.
        return new GetLeafletRepository(new GetLeafletCloud(networkModule.getGetLeafletService()));
    }

    private GetLeafletsRepository provideGetLeafletsRepository() {
        return new GetLeafletsRepository(new GetLeafletsCloud(networkModule.getGetLeafletsService()));
    }

    private PharmacyRepository providePharmacyRepository() {
        // Pharmacy services in order: add favorite, favorites, remove favorite, online pharmacies
        // by pzn, online pharmacy by pharmacy id, and online pharmacy details by pharmacy id.
        return new PharmacyRepository(new PharmacyCloud(networkModule.getAddFavoritePharmaciesService(),
                                                        networkModule.getFavoritePharmaciesService(),
                                                        networkModule.getRemoveFavoritePharmacyService(),
                                                        networkModule.getGetOnlinePharmaciesByPznService(),
                                                        networkModule.getGetOnlinePharmacyByPharmacyIdService(),
                                                        networkModule.getOnlinePharmacyDetailsByPharmacyIdService()));
    }

    private UpdateLeafletRepository provideUpdateLeafletRepository() {
        // Wraps only the update-leaflet service, with nothing cached between calls to it.
        return new UpdateLeafletRepository(new UpdateLeafletCloud(networkModule.getUpdateLeafletService()));
    }

    /**
     * Report lookups by pzn go straight through the cloud, with no cache layer.
     */
    private GetReportsByPznRepository provideGetReportsByPznRepository() { return new GetReportsByPznRepository(new GetReportsByPznCloud(networkModule.getGetReportsByPznService())); }

    private SaveLeafletRepository provideSaveLeafletRepository() { return new SaveLeafletRepository(new SaveLeafletCloud(networkModule.getSaveLeafletService())); }

    /**
     * Registration is cloud-only, so each call reaches the register-user service.
     */
    private RegisterUserRepository provideRegisterUserRepository() { return new RegisterUserRepository(new RegisterUserCloud(networkModule.getRegisterUserService())); }

    private RequestNewPasswordRepository provideRequestNewPasswordRepository() { return new RequestNewPasswordRepository(new RequestNewPasswordCloud(networkModule.getRequestNewPasswordService())); }

    /**
     * Unlike the area-of-application and product repositories, this constructor takes the cache
     * first and the cloud second.
     */
    private FindLocalPharmaciesRepository provideFindLocalPharmaciesRepository() { return new FindLocalPharmaciesRepository(new FindLocalPharmaciesCache(), new FindLocalPharmaciesCloud(networkModule.getFindLocalPharmaciesService())); }
}
