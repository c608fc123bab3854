// Stand-in for Firebase Crashlytics' user metadata: the session and the store its keys go to.
package userdata

import metadata.MetaDataStore

class UserMetadata(@JvmField val sessionIdentifier: String, @JvmField val metaDataStore: MetaDataStore)
