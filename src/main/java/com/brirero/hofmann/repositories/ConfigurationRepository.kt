/*
 * Fetches the app's remote configuration, an auth token and three kinds of XML resource data, and
 * caches the results in SharedPreferencesManager. requestAuthToken stores a token, and
 * loadConfiguration calls it and retries itself after a 401 response. A successful
 * loadConfiguration saves the generic, catalogue, resources and download URLs. The holiday,
 * calendar-resource and cross-selling loaders check the resources URL first; if it is blank they
 * run loadConfiguration once and call themselves again. Their downloads and SAX parsing run
 * through ProcessDispatcher.dispatchBackgroundProcess, and each result reaches its completion
 * through an as? cast, so a failure arrives as null.
 */
package com.brirero.hofmann.repositories

import android.content.Context
import android.text.Html
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.common.utils.Encryption
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.handlers.CalendarResourcesContentHandler
import com.brirero.hofmann.common.utils.handlers.CrossSellingContentHandler
import com.brirero.hofmann.common.utils.handlers.GenericContentHandler
import com.brirero.hofmann.common.utils.handlers.HolidaysContentHandler
import com.brirero.hofmann.model.CalendarResources
import com.brirero.hofmann.model.CrossSelling
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.RestCredentials
import com.brirero.hofmann.repositories.webservices.ConfigurationWebservice
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import java.net.URL
import java.util.Locale
import okhttp3.ResponseBody
import org.json.JSONObject
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stateless singleton: every method takes a Context and builds new SharedPreferencesManager
 * instances, so all shared state lives in preferences and not in fields.
 */
object ConfigurationRepository: BaseRepository() {

    /**
     * The completion is called on both success and failure, so callers must read the stored token
     * afterwards to learn whether it worked. It never receives the token directly.
     */
    fun requestAuthToken(context: Context, completion: ()-> Unit){
        // Stays empty if any step in the try block throws, and the token request is still sent
        // with the empty password.
        var password = ""

        try {
            //Load security json file
            val securityJsonInString = loadSecurityFile(context) ?: "{}"
            // If loadSecurityFile returns null, the fallback "{}" parses but has no "release" key,
            // so getString throws and the catch leaves password empty.
            val securityJson = JSONObject(securityJsonInString)

            //Get the string release attribute
            val credentials = securityJson.getString("release")

            //Decrypt the encrypted password
            password = Encryption.decrypt(credentials)
        }
        catch (exception: Exception){
            // Failures are only printed; the method carries on so that the completion is still
            // reached through the network callback.
            exception.printStackTrace()
        }

        //Create credentials model
        val endpoint = context.getString(R.string.auth_token_endpoint) ?: ""
        // The user name is a fixed literal and the third field comes from the short_company_name
        // string resource.
        val restCredentials = RestCredentials("restUser", password, context.getString(R.string.short_company_name))

        //Create the webservice
        val webservice = createWebservice(context, ConfigurationWebservice::class.java)

        //Asynchronously request the auth token
        webservice.generateAccessToken(endpoint, restCredentials).enqueue(object: Callback<ResponseBody> {
            // A transport failure leaves any previously stored token untouched.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion()
            }

            // Non-2xx responses save nothing but still complete, so the caller sees whatever token
            // was stored before.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                if(response.isSuccessful){
                    // A missing body becomes "{}", and getString("token") on it would then throw
                    // inside this callback.
                    val bodyInString = response.body()?.string() ?: "{}"
                    val bodyJson = JSONObject(bodyInString)

                    //Save authentication token
                    val sharedPreferencesManager = SharedPreferencesManager(context)
                    // Overwrites the stored token, which loadConfiguration's 401 branch reads
                    // after this completion runs.
                    sharedPreferencesManager.authToken = bodyJson.getString("token")
                }

                // Runs after the token write, so a caller that reads authToken here sees the new
                // value.
                completion()
            }
        })
    }

    /**
     * The completion always receives all four values. The text and button titles are non-null only
     * when an alert is wanted, and showAlert is true only for the blocking case.
     */
    fun loadConfiguration(context: Context, completion: (text: String?, positiveButtonTitle: String?, negativeButtonTitle: String?, showAlert: Boolean)-> Unit){

        // The language, partner code, retailer code and version all come from string resources, so
        // the request parameters are fixed for each build.
        val language = context.getString(R.string.hda_language)

        //Execute the configurations request
        createWebservice(context, ConfigurationWebservice::class.java).hdaConfiguration(context.getString(R.string.default_partner_code), context.getString(R.string.retailer_code), language, context.getString(R.string.hda_version)).enqueue(object: Callback<ResponseBody>{

            // Network failure is reported the same way as "no restrictions": all nulls and false.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // No URLs are saved here, so the resource loaders that wait on this call will see
                // a blank URL and complete with null.
                completion(null, null, null, false)
            }

            // The four branches, success, 401, other error and failure, each end in exactly one
            // completion call, apart from the 401 retry, which hands the same completion to the
            // repeated call.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only a 2xx response saves URLs or reads notification flags.
                if(response.isSuccessful){
                    // The body string can be read only once, so it is copied into a local before
                    // parsing.
                    val responseAsString = response.body()?.string() ?: "{}"

                    //Parse the response to JSON
                    val responseAsJSON = JSONObject(responseAsString)

                    //Save configuration to preferences
                    val sharedPreferencesManager = SharedPreferencesManager(context)

                    // The four URLs are saved before the alert flags are checked, so they persist
                    // even for a blocked start. A missing key throws JSONException from getString.
                    sharedPreferencesManager.hdaGenericUrl = responseAsJSON.getString("urlGeneric")
                    sharedPreferencesManager.hdaCatalogueUrl = responseAsJSON.getString("urlCatalogue")
                    sharedPreferencesManager.hdaResourcesUrl = responseAsJSON.getString("urlResources")
                    sharedPreferencesManager.hdaDownloadUrl = responseAsJSON.getString("urlDownload")

                    // optBoolean defaults to false when the key is absent. The blocking check
                    // comes first, so it wins when both flags are true.
                    if(responseAsJSON.optBoolean("isBlockedAtStartupNotification", false)){

                        //HDA is blocked at startup by notification
                        val alertObject = responseAsJSON.getJSONObject("textBlockedNotification")

                        // The key is the default locale's toString form, for example "es_ES", and
                        // optString returns an empty string when no entry matches that key.
                        var alertMessage = alertObject.optString(Locale.getDefault().toString())

                        // With no match for the locale, the first key in the object is used, so
                        // some language is always shown when the object has entries.
                        if(alertMessage.isEmpty()){
                            val firstLanguage = alertObject.names()?.getString(0) ?: ""
                            alertMessage = alertObject.getString(firstLanguage)
                        }

                        // Converts HTML markup in the message into plain display text.
                        alertMessage = Html.fromHtml(alertMessage).toString()

                        // Blocking case: the buttons are update and exit, and showAlert is true.
                        completion(alertMessage, context.getString(R.string.update), context.getString(R.string.exit), true)

                    }else if(responseAsJSON.optBoolean("isDownloadNotification", false)){

                        //HDA shows a download notification
                        val alertObject = responseAsJSON.getJSONObject("textDownloadNotification")

                        var alertMessage = alertObject.optString(Locale.getDefault().toString())

                        if(alertMessage.isEmpty()){
                            val firstLanguage = alertObject.names()?.getString(0) ?: ""
                            alertMessage = alertObject.getString(firstLanguage)
                        }

                        alertMessage = Html.fromHtml(alertMessage).toString()

                        // Download case: same message lookup as the blocking case, but the buttons
                        // are update and continue, and showAlert is false.
                        completion(alertMessage, context.getString(R.string.update), context.getString(R.string.continue_), false)

                    }else{
                        //HDA can be used without restrictions
                        completion(null, null, null, false)
                    }
                }else if(response.code() == 401){

                    //Request new token
                    requestAuthToken(context){
                        // The token is read after requestAuthToken completes. A blank token ends
                        // with the no-alert result, and any other value repeats the whole request
                        // with the same completion.
                        val sharedPreferencesManager = SharedPreferencesManager(context)

                        //Check if token was saved.
                        if(sharedPreferencesManager.authToken.isBlank())
                            completion(null, null, null, false)
                        else {
                            //If the first request failed because the access token is expired, this will make a repeat request.
                            loadConfiguration(context, completion)
                        }
                    }

                }else{
                    // Any other non-2xx code, such as 500, completes with no alert and saves
                    // nothing.
                    completion(null, null, null, false)
                }

            }
        })

    }

    /**
     * Reads the k_rest_secure raw resource into a String using the platform default charset, and
     * returns null only if the use block does not run to completion.
     */
    private fun loadSecurityFile(context: Context): String? {
        var securityFileContent: String? = null

        val securityFileInputStream: InputStream = context.resources.openRawResource(R.raw.k_rest_secure)
        securityFileInputStream.use { securityFile ->
            val securityFileData = ByteArray(securityFile.available())
            securityFile.read(securityFileData)
            securityFileContent = String(securityFileData)
        }

        return securityFileContent
    }

    /**
     * Builds one HolidaysCalendar for each festive day's main resource plus one for each per-year
     * resource, from calendarResources already stored in preferences.
     */
    fun loadHolidaysCalendars(context: Context, completion: (holidaysCalendars: List<HolidaysCalendar>?)-> Unit) {
        val resourcesEndpoint: String? = SharedPreferencesManager(context).hdaResourcesUrl

        // A null or blank resources URL means configuration has not loaded yet, so it is fetched
        // first.
        if(resourcesEndpoint == null || resourcesEndpoint.isBlank()) {

            loadConfiguration(context){ _, _, _, _ ->

                if(SharedPreferencesManager(context).hdaResourcesUrl.isNullOrBlank().not())
                    // This recursive call happens only when the URL is now set, so it takes the
                    // background branch and cannot loop back here.
                    loadHolidaysCalendars(context, completion)
                else
                    completion(null)

            }

            // Stops here so that the background work does not also run with the missing URL.
            return
        }

        ProcessDispatcher.dispatchBackgroundProcess({
            val holidaysCalendars: MutableList<HolidaysCalendar> = ArrayList()

            // Only the first stored CalendarResources entry is used. If none is stored,
            // festiveDays is empty and the result is an empty list, not null.
            val calendarResources = SharedPreferencesManager(context).calendarResources.firstOrNull()
            val festiveDays = calendarResources?.festiveDaysCatalog.orEmpty()

            for(festiveDay in festiveDays) {
                // Each download has its own try, so one failing file is skipped and the others are
                // still collected.
                try {

                    //First save XML file to cache dir so we can read it using a stream
                    val url = URL(festiveDay.resource)

                    // Takes the last path segment as the cache name, for example
                    // "/res/es/holidays.xml" gives "holidays.xml".
                    val fileName = url.file.split("/").last()
                    val xmlFile = File(context.cacheDir, fileName)

                    // Each line is written with a trailing "\n", so the cached copy gets uniform
                    // line endings.
                    val fileWriter = FileWriter(xmlFile);

                    url.openStream().bufferedReader().useLines { lines: Sequence<String> ->
                        lines.forEach {
                            fileWriter.write(it)
                            fileWriter.write("\n")
                        }
                    }

                    // The writer must be closed before the file is parsed, or buffered text may
                    // not yet be on disk.
                    fileWriter.close()

                    //Get SAX parser to xml file so it can parse it to a Java object
                    val saxParserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                    val saxParser: SAXParser = saxParserFactory.newSAXParser()
                    val xmlReader: XMLReader = saxParser.xmlReader

                    //Parse holidays file
                    val holidaysContentHandler = HolidaysContentHandler()
                    // A new parser and handler are built for each file, so parsed state never
                    // carries over between files.
                    xmlReader.contentHandler = holidaysContentHandler

                    FileInputStream(xmlFile).use { xmlReader.parse(InputSource(it)) }

                    // The handler's holidaysCalendar is read only after parse returns.
                    holidaysCalendars.add(holidaysContentHandler.holidaysCalendar)

                    //Delete cached file
                    xmlFile.delete()

                }
                catch (exception: Exception) {
                    exception.printStackTrace()
                }

                // Runs even when the main file above failed, because that failure was caught
                // separately.
                for(resourcePerYear in festiveDay.resourcesPerYear) {

                    try {

                        //First save XML file to cache dir so we can read it using a stream
                        val calendarResourcesUrl = URL(resourcePerYear.resource)

                        // The year prefix keeps yearly files that share a file name from
                        // overwriting each other in cacheDir.
                        val yearFestiveFileName = resourcePerYear.year.toString() + "_" + calendarResourcesUrl.file.split("/").last()
                        val yearFestiveFile = File(context.cacheDir, yearFestiveFileName)

                        //Save holidays file to cache dir
                        val holidaysFileWriter = FileWriter(yearFestiveFile);

                        calendarResourcesUrl.openStream().bufferedReader().useLines { lines: Sequence<String> ->
                            lines.forEach {
                                holidaysFileWriter.write(it)
                                holidaysFileWriter.write("\n")
                            }
                        }

                        holidaysFileWriter.close()

                        //Get SAX parser to xml file so it can parse it to a Java object
                        val holidaysCalendarSAXParserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                        val holidaysCalendarSAXParser: SAXParser = holidaysCalendarSAXParserFactory.newSAXParser()
                        val holidaysCalendarXmlReader: XMLReader = holidaysCalendarSAXParser.xmlReader

                        //Parse holidays file of the year
                        val holidaysContentHandler = HolidaysContentHandler(resourcePerYear.year.toString())
                        holidaysCalendarXmlReader.contentHandler = holidaysContentHandler

                        FileInputStream(yearFestiveFile).use { holidaysCalendarXmlReader.parse(InputSource(it)) }

                        holidaysCalendars.add(holidaysContentHandler.holidaysCalendar)

                        //Delete cached file
                        yearFestiveFile.delete()
                    }
                    catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            // Order in the list: each festive day's main calendar, then that day's yearly
            // calendars.
            holidaysCalendars
        }, {
            // The cast yields null if the background result is not a list.
            completion.invoke(it as? List<HolidaysCalendar>)
        })
    }

    /**
     * Completes with the calendar resources parsed from every .xml link in the resources file. If
     * the remote Version matches the stored one, the stored list is returned instead.
     */
    fun loadCalendarResources(context: Context, completion: (calendarsResources: List<CalendarResources>?)-> Unit) {
        val resourcesEndpoint: String? = SharedPreferencesManager(context).hdaResourcesUrl

        // Same guard as loadHolidaysCalendars: load configuration once, then retry only if the URL
        // became available.
        if(resourcesEndpoint == null || resourcesEndpoint.isBlank()) {

            loadConfiguration(context){ _, _, _, _ ->

                if(SharedPreferencesManager(context).hdaResourcesUrl.isNullOrBlank().not()) {
                    loadCalendarResources(context, completion)
                } else {
                    completion(null)
                }

            }

            return
        }

        ProcessDispatcher.dispatchBackgroundProcess({
            val calendarResources: MutableList<CalendarResources> = ArrayList()

            // A single try covers the whole download, so any failure returns null and leaves
            // holidaysVersion unchanged.
            try{
                //Get HDA Resources endpoint and parse the resources file
                val resourceEndpoint: String? = SharedPreferencesManager(context).hdaResourcesUrl

                val resourcesFileSaxParserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                val resourcesFileSaxParser: SAXParser = resourcesFileSaxParserFactory.newSAXParser()
                val resourcesFileXmlReader: XMLReader = resourcesFileSaxParser.xmlReader

                // GenericContentHandler collects the text of the named element. The file is parsed
                // once to get the version and later again to get the links.
                var genericContentHandler = GenericContentHandler("Version")
                resourcesFileXmlReader.contentHandler = genericContentHandler

                //Open resources file stream and get its version
                URL(resourceEndpoint).openStream().use { resourcesFileXmlReader.parse(InputSource(it)) }

                // first() throws when no Version element exists, and that failure ends in the null
                // result.
                val resourcesVersion = genericContentHandler.elements.first()

                //Check if resources file version has changed
                if(SharedPreferencesManager(context).holidaysVersion == resourcesVersion)
                    // Skips all downloads when the version is unchanged and returns whatever list
                    // is already stored.
                    return@dispatchBackgroundProcess SharedPreferencesManager(context).calendarResources

                //Get HDA Resources possible xml links
                genericContentHandler = GenericContentHandler("festivo")
                resourcesFileXmlReader.contentHandler = genericContentHandler

                // The resources file is downloaded a second time, because each parse pass looks
                // for a single element name.
                URL(resourceEndpoint).openStream().use { resourcesFileXmlReader.parse(InputSource(it)) }

                //Keep only the xml links
                val calendarResourcesUrl: List<String?> = genericContentHandler.elements
                val xmlFile: MutableList<String> = ArrayList()

                // filterIsInstance drops null entries before the suffix check.
                for(fileUrl: String in calendarResourcesUrl.filterIsInstance(String::class.java)) {
                    if(fileUrl.endsWith(".xml"))
                        // Only links ending exactly in ".xml" are kept; other festivo values are
                        // ignored.
                        xmlFile.add(fileUrl)
                }

                //Parse each calendar resources file
                for(festiveDaysUrl: String in xmlFile) {

                    //First save XML file to cache dir so we can read it using a stream
                    val url = URL(festiveDaysUrl)

                    val fileName = url.file.split("/").last()
                    val xmlFile = File(context.cacheDir, fileName)

                    // Strips the file name from the link to form a base path, for example
                    // "a/b/cal.xml" gives "a/b/". The handler receives this base.
                    val baseLink = festiveDaysUrl.removeSuffix(festiveDaysUrl.split("/").last())

                    val fileWriter = FileWriter(xmlFile);

                    url.openStream().bufferedReader().useLines { lines: Sequence<String> ->
                        lines.forEach {
                            fileWriter.write(it)
                            fileWriter.write("\n")
                        }
                    }

                    // Closed before parsing so the whole file is on disk when the parser reads it.
                    fileWriter.close()

                    //Get SAX parser to xml file so it can parse it to a Java object
                    val calendarResourcesSaxParserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                    val calendarResourcesSaxParser: SAXParser = calendarResourcesSaxParserFactory.newSAXParser()
                    val calendarResourcesXmlReader: XMLReader = calendarResourcesSaxParser.xmlReader

                    val calendarResourcesContentHandler = CalendarResourcesContentHandler(baseLink)
                    calendarResourcesXmlReader.contentHandler = calendarResourcesContentHandler

                    FileInputStream(xmlFile).use { calendarResourcesXmlReader.parse(InputSource(it)) }

                    // One CalendarResources entry is added for each XML link, in link order.
                    calendarResources.add(calendarResourcesContentHandler.holidaysCalendarResources)

                    //Delete cached file
                    xmlFile.delete()
                }

                //The version is stored once every file is read, so a failed download is tried again
                SharedPreferencesManager(context).holidaysVersion = resourcesVersion
            }
            catch(exception: Exception) {
                exception.printStackTrace()
                // Returns null rather than the partial list, so callers never get a half-built
                // result.
                return@dispatchBackgroundProcess null
            }

            calendarResources
        }, {
            // A null result or a non-list result both reach the completion as null.
            completion.invoke(it as? List<CalendarResources>)
        })
    }

    /**
     * The completion gets a list with exactly one CrossSelling on success, or null on any failure.
     * Several flags are also written to preferences along the way.
     */
    fun loadCrossSellingProducts(context: Context, completion: (crossSelling: List<CrossSelling>?)-> Unit) {
        val resourcesEndpoint: String? = SharedPreferencesManager(context).hdaResourcesUrl

        // The guard checks the resources URL even though the work below reads the catalogue URL.
        // Both are saved by the same configuration response.
        if(resourcesEndpoint == null || resourcesEndpoint.isBlank()) {

            loadConfiguration(context){ _, _, _, _ ->

                if(SharedPreferencesManager(context).hdaResourcesUrl.isNullOrBlank().not()) {
                    loadCrossSellingProducts(context, completion)
                } else {
                    completion(null)
                }

            }

            return
        }

        ProcessDispatcher.dispatchBackgroundProcess({
            val crossSellingList: MutableList<CrossSelling> = ArrayList()
            // A single object is filled in and wrapped in a list, so the list never holds more
            // than one entry.
            val crossSelling = CrossSelling()

            try{
                // The catalogue file is downloaded four times below, once for each element name
                // the generic handler collects.
                val catalogueEndpoint: String? = SharedPreferencesManager(context).hdaCatalogueUrl

                val saxParserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                val saxParser: SAXParser = saxParserFactory.newSAXParser()
                val xmlReader: XMLReader = saxParser.xmlReader

                var genericContentHandler = GenericContentHandler("Version")
                xmlReader.contentHandler = genericContentHandler

                URL(catalogueEndpoint).openStream().use { xmlReader.parse(InputSource(it)) }

                // The version is stored before the later steps, so it stays saved even if a later
                // parse fails.
                SharedPreferencesManager(context).crossSellingVersion = genericContentHandler.elements.first().toString()

                //Check if XML has cross selling file
                genericContentHandler = GenericContentHandler("BlockUrl")
                xmlReader.contentHandler = genericContentHandler

                URL(catalogueEndpoint).openStream().use { xmlReader.parse(InputSource(it)) }

                // first with a predicate throws when no BlockUrl contains "Cross-selling.xml",
                // which turns the whole result into null.
                val crossSellingUrl: String?  = genericContentHandler.elements.first { link -> link.contains("Cross-selling.xml") }

                //Check if cross selling is enabled
                genericContentHandler = GenericContentHandler("IsActive")
                xmlReader.contentHandler = genericContentHandler

                URL(catalogueEndpoint).openStream().use { xmlReader.parse(InputSource(it)) }

                // Takes the third IsActive value; fewer than three values throws, and the result
                // becomes null.
                var crossSellingActive = genericContentHandler.elements[2]

                // toBoolean is true only for "true", ignoring case; any other text stores false.
                SharedPreferencesManager(context).crossSellingDialog = crossSellingActive.toBoolean()

                //Check if the cross selling should be shown only one time
                genericContentHandler = GenericContentHandler("Multicrosselling")
                xmlReader.contentHandler = genericContentHandler

                URL(catalogueEndpoint).openStream().use { xmlReader.parse(InputSource(it)) }

                val multiCrossSellingOnlyOneTime = genericContentHandler.elements.first().toString()
                // Stored in the same way, from the first Multicrosselling value.
                SharedPreferencesManager(context).crossSellingDialogOneTime = multiCrossSellingOnlyOneTime.toBoolean()

                //Download cross selling file and parse it
                val crossSellingFileStream = URL(crossSellingUrl).openStream()
                val crossSellingContentHandler = CrossSellingContentHandler()
                // The same reader is reused with a new handler, which replaces the generic one.
                xmlReader.contentHandler = crossSellingContentHandler
                crossSellingFileStream.use { xmlReader.parse(InputSource(it)) }

                // Only the catalog and the product list are copied from the handler's object into
                // the local one.
                crossSelling.crossSellingCatalog = crossSellingContentHandler.crossSelling.crossSellingCatalog
                crossSelling.productCrossSellingList = crossSellingContentHandler.crossSelling.productCrossSellingList

                crossSellingList.add(crossSelling)
            }
            catch(exception: Exception){
                exception.printStackTrace()
                // Any failure returns null, even after some of the preference flags above were
                // already written.
                return@dispatchBackgroundProcess null
            }

            crossSellingList
        }, {
            completion.invoke(it as? List<CrossSelling>)
        })
    }

}
