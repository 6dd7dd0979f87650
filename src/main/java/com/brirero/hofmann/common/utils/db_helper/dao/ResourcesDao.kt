/*
 * Reads a bundled SQLite catalogue of design elements for a product: publication version info, the
 * categories that hold permitted elements, and the file paths of those elements. Each category
 * query joins ProductGroups, Permissions, Elements, ElementCategories and CategoryLanguages, keeps
 * only rows for one ElementTypeId and the language code from the ecommerce_language string
 * resource, and returns rows ordered by the localized category name. The category lists begin with
 * a sentinel entry whose categoryId is empty. The file-name queries read that same empty id as "no
 * category filter", so a caller can pass any entry of a category list straight back in. Every
 * query uses the one database handed to the constructor, and closeDb releases it, so closeDb has
 * to be the last call on an instance.
 */
package com.brirero.hofmann.common.utils.db_helper.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.brirero.hofmann.R
import android.database.SQLException

/**
 * Holds no state of its own beyond the database and the Context, which is used only to resolve
 * string resources for labels and the language code.
 */
class ResourcesDao(
    private val dbReadable: SQLiteDatabase, val context: Context
) {
    /**
     * Returns null when the PublicationInfo table is absent. Otherwise the map holds only
     * VersionSetup and VersionUpdate, both read from the first row, and is empty when the table
     * has no rows.
     */
    fun getPublicationInfo(): HashMap<String, String>? {
        var publicationInfo: HashMap<String, String>?=null
        // Checking first lets a database without this table yield null, rather than making
        // rawQuery fail on a missing table.
        if(isTableExists("PublicationInfo")) {
            val resultCursor =
                dbReadable.rawQuery("SELECT * FROM PublicationInfo", null)

            // The map is created before the row check, so an existing but empty table gives an
            // empty map rather than null.
            publicationInfo = hashMapOf<String, String>()
            if (resultCursor.moveToFirst()) {
            publicationInfo["VersionSetup"] = resultCursor.getString(resultCursor.getColumnIndex("VersionSetup"))
            publicationInfo["VersionUpdate"] = resultCursor.getString(resultCursor.getColumnIndex("VersionUpdate"))
            }
            // Closed by hand because this cursor is not wrapped in use.
            resultCursor.close()
        }
        return publicationInfo
    }

    /**
     * Looks the name up in sqlite_master, which lists every table, index, view and trigger
     * together with the table it belongs to. The name is spliced into the SQL as a quoted literal,
     * not bound as an argument.
     */
    private fun isTableExists(tableName: String): Boolean {

        val cursor = dbReadable.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '$tableName'", null)
        cursor?.use {
            // Returning from inside use still closes the cursor; any count above zero counts as
            // present, so duplicate sqlite_master rows for one table, such as its indexes, change
            // nothing.
            if (cursor.count > 0) {
                return true
            }
        }
        return false
    }
    
    /**
     * Returns null only when the query throws a SQLException, so a caller can tell a failed query
     * (null) from a product with no matching categories (a list holding just the sentinel).
     */
    fun queryBackgroundCategoriesB(productId: String):ArrayList<HashMap<String, String>>?{

        val category = arrayListOf<HashMap<String, String>>()
        // The sentinel comes first and stays first whatever the query returns, with an empty
        // categoryId and the all_category_template label.
        category.add(
            hashMapOf(
                "categoryId" to "",
                "name" to context.getString(R.string.all_category_template)
            )
        )

        // DISTINCT on the id and name pair means a category reached through several permitted
        // elements or groups appears once. The product id is bound with ?, while the language code
        // is spliced in as a literal.
        val query = "select distinct D.CategoryId, E.Name " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 1 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"

        return try {
            // use closes the cursor when the block ends, whether it returns or throws, and its
            // last expression becomes the method's result.
            dbReadable.rawQuery(query, arrayOf(productId)).use { cursorArray ->

            if (cursorArray.count >= 1) {

                // A new cursor sits before the first row, so the first moveToNext lands on row 0.
                // Example: two categories named Nature and Abstract give three entries: the
                // sentinel, then Abstract, then Nature.
                while (cursorArray.moveToNext()) {
                    val innerCategories= hashMapOf<String, String>()
                    innerCategories["categoryId"] = cursorArray.getString(0)
                    innerCategories["name"] = cursorArray.getString(1)
                    // Each row gets its own map, so entries in the returned list share no state.
                    category.add(innerCategories)
                }
                cursorArray.close()
            }

            category
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Built the same way as queryBackgroundCategoriesB; the only difference is the ElementTypeId
     * filter, which is 2 here.
     */
    fun queryCoverCategories(productId: String):ArrayList<HashMap<String, String>>?{

        val category = arrayListOf<HashMap<String, String>>()
        category.add(
            hashMapOf(
                "categoryId" to "",
                "name" to context.getString(R.string.all_category_template)
            )
        )

        val query = "select distinct D.CategoryId, E.Name " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 2 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"

        return try {
            dbReadable.rawQuery(query, arrayOf(productId)).use { cursorArray ->

            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    val innerCategories= hashMapOf<String, String>()
                    innerCategories["categoryId"] = cursorArray.getString(0)
                    innerCategories["name"] = cursorArray.getString(1)
                    category.add(innerCategories)
                }
                cursorArray.close()
            }

            category
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * The same pattern with ElementTypeId 3. Only this variant labels its sentinel with the tm_all
     * string instead of all_category_template.
     */
    fun queryTemplateCategories(productId: String):ArrayList<HashMap<String, String>>?{

        val category = arrayListOf<HashMap<String, String>>()
        category.add(
            hashMapOf(
                "categoryId" to "",
                "name" to context.getString(R.string.tm_all)
            )
        )

        val query = "select distinct D.CategoryId, E.Name " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 3 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"

        return try {
            dbReadable.rawQuery(query, arrayOf(productId)).use { cursorArray ->

            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    val innerCategories= hashMapOf<String, String>()
                    innerCategories["categoryId"] = cursorArray.getString(0)
                    innerCategories["name"] = cursorArray.getString(1)
                    category.add(innerCategories)
                }
                cursorArray.close()
            }

            category
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * The same pattern with ElementTypeId 4 and the all_category_template sentinel label.
     */
    fun queryClipartCategories(productId: String):ArrayList<HashMap<String, String>>?{

        val category = arrayListOf<HashMap<String, String>>()
        category.add(
            hashMapOf(
                "categoryId" to "",
                "name" to context.getString(R.string.all_category_template)
            )
        )

        val query = "select distinct D.CategoryId, E.Name " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 4 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"

        return try {
            dbReadable.rawQuery(query, arrayOf(productId)).use { cursorArray ->

            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    val innerCategories= hashMapOf<String, String>()
                    innerCategories["categoryId"] = cursorArray.getString(0)
                    innerCategories["name"] = cursorArray.getString(1)
                    category.add(innerCategories)
                }
                cursorArray.close()
            }

            category
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Builds full image paths for elements of ElementTypeId 1 that the product may use, either in
     * one category or across all of them. Returns null only on a SQLException; no rows give an
     * empty list.
     */
    fun queryFileNameForBackgroundCategories(absolutePath: String?, productId: String, categoryId: String): ArrayList<String>?{

        var allCategoryQuery=""
        val queryArgs: Array<String>
        // An empty categoryId, the sentinel id from the category lists, picks the unfiltered
        // query. Any other value adds a bound D.CategoryId filter and a second query argument.
        if(categoryId!="") {
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and D.CategoryId = ? and C.ElementTypeId = 1 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            // The argument order matches the ? placeholders: product id first, then category id.
            queryArgs = arrayOf(productId, categoryId)
        }else{
            // Without a category filter, an element filed under several categories still gives one
            // row, because DISTINCT works on the FolderPath and FileName pair.
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 1 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId)
        }

        return try {
            // The query string and its argument array are picked together above, so the
            // placeholder count always matches the number of arguments.
            dbReadable.rawQuery(allCategoryQuery, queryArgs).use { cursorArray ->

            var filePaths = arrayListOf<String>()
            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    // Paths join absolutePath, FolderPath and FileName with slashes and then add
                    // the .image.jpg suffix, which this method alone appends. Example: "/files",
                    // "bg" and "sky" give "/files/bg/sky.image.jpg". A null absolutePath turns
                    // into the text null in the string.
                    filePaths.add(absolutePath+"/"+cursorArray.getString(0)+"/"+cursorArray.getString(1)+".image.jpg")
                }
                cursorArray.close()
            }

            filePaths
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Works like queryFileNameForBackgroundCategories with ElementTypeId 2.
     */
    fun queryFileNameForCoverCategories(absolutePath: String?, productId: String, categoryId: String): ArrayList<String>?{

        var allCategoryQuery=""
        val queryArgs: Array<String>
        if(categoryId!="") {
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and D.CategoryId = ? and C.ElementTypeId = 2 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId, categoryId)
        }else{
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 2 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId)
        }

        return try {
            dbReadable.rawQuery(allCategoryQuery, queryArgs).use { cursorArray ->

            var filePaths = arrayListOf<String>()
            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    // No suffix is added here: "/files", "cv" and "a.png" give "/files/cv/a.png",
                    // so FileName has to hold any extension the caller needs.
                    filePaths.add(absolutePath+"/"+cursorArray.getString(0)+"/"+cursorArray.getString(1))
                }
                cursorArray.close()
            }

            filePaths
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Works like the other file-name queries with ElementTypeId 3; paths are built without a
     * suffix, as for covers.
     */
    fun queryFileNameForTemplateCategories(absolutePath: String?, productId: String, categoryId: String): ArrayList<String>?{

        var allCategoryQuery=""
        val queryArgs: Array<String>
        if(categoryId!="") {
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and D.CategoryId = ? and C.ElementTypeId = 3 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId, categoryId)
        }else{
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 3 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId)
        }

        return try {
            dbReadable.rawQuery(allCategoryQuery, queryArgs).use { cursorArray ->

            var filePaths = arrayListOf<String>()
            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    filePaths.add(absolutePath+"/"+cursorArray.getString(0)+"/"+cursorArray.getString(1))
                }
                cursorArray.close()
            }

            filePaths
            }
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Works like the other file-name queries with ElementTypeId 4; the result is an empty list,
     * not null, when nothing matches.
     */
    fun queryFileNameForClipartCategories(absolutePath: String?, productId: String, categoryId: String): ArrayList<String>?{

        var allCategoryQuery=""
        val queryArgs: Array<String>
        if(categoryId!="") {
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and D.CategoryId = ? and C.ElementTypeId = 4 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId, categoryId)
        }else{
            allCategoryQuery = "select distinct C.FolderPath, C.FileName  " +
                    "from ProductGroups A " +
                    "inner join Permissions B on B.GroupId = A.GroupId " +
                    "inner join Elements C on C.ElementId = B.ElementId " +
                    "inner join ElementCategories D on D.ElementId = C.ElementId " +
                    "inner join CategoryLanguages E on E.CategoryId = D.CategoryId  " +
                    "where A.ProductId = ? and C.ElementTypeId = 4 and E.LanguageCode='" + context.getString(R.string.ecommerce_language) + "' " +
                    "order by E.Name"
            queryArgs = arrayOf(productId)
        }

        return try {
            dbReadable.rawQuery(allCategoryQuery, queryArgs).use { cursorArray ->

            var filePaths = arrayListOf<String>()
            if (cursorArray.count >= 1) {

                while (cursorArray.moveToNext()) {
                    filePaths.add(absolutePath+"/"+cursorArray.getString(0)+"/"+cursorArray.getString(1))
                }
                cursorArray.close()
            }

            filePaths
            }
        } catch (e: SQLException) {
            null
        }
    }
    /**
     * Closes the database that every query method here depends on, so no query should be made on
     * this instance afterwards.
     */
    fun closeDb() {
        dbReadable.close()
    }
}
