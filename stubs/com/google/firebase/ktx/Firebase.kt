// Stand-in for the Firebase Kotlin entry point (com.google.firebase:firebase-common-ktx), which is not served here.
// The object that the services' extension properties, such as remoteConfig, hang on.
package com.google.firebase.ktx

object Firebase
