/*
 * Gson type token for reading the stored JSON array as SignInBean items.
 */
package step.counter.walkboost.android.main.sign

import com.google.gson.reflect.TypeToken
import model.SignInBean

class SignInListTypeToken : TypeToken<List<SignInBean>>()
