// Stand-in for the AWS Mobile SDK's region names (aws-android-sdk-core), left out because it only
// talks to the real service. See CognitoCachingCredentialsProvider.
package com.amazonaws.regions

/** The regions the app names. */
enum class Regions(val regionName: String) {
    EU_WEST_1("eu-west-1")
}

/** A region as the S3 client takes it. */
class Region private constructor(val name: String) {
    companion object {
        fun getRegion(regions: Regions): Region = Region(regions.regionName)
    }
}
