/*
 * Holds one class whose callbacks change behaviour with an integer variant, and a companion of
 * unrelated static helpers. The class maps checkout configuration to meal-voucher parameters,
 * reports payment-method availability through a callback, builds gift-card payment methods from
 * encrypted card data and logs MQTT connect results. The companion covers stored-payment-method
 * mapping and filtering, analytics manager assembly, fixed-point comb point multiplication,
 * coroutine start helpers, inline-class handling for Kotlin reflection, serializer lookup, JSON
 * path text, pooling-listener release and small ASCII string helpers. Several helpers chain:
 * inlineClassAwareCaller and unboxIfInline use expectedReceiverType, unboxIfInline goes on through
 * inlineClassOf, inlineJavaClass and unboxMethod, startInScope falls back to invokeWithWrapper,
 * and releasePoolingContainers uses poolingListeners. The only per-instance state is variant, and
 * no call order is needed beyond checkMainThread's thread rule.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.payment

import analytics.AnalyticsMetadataProvider
import analytics.FingerprintProvider

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View

import androidx.core.view.allViews

import app.ec.CurvePoint
import app.ec.FixedPointInfo
import app.math.WordArithmetic
import app.serial.TypedReader

import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.StoredPaymentMethod
import com.adyen.checkout.components.core.internal.analytics.DefaultAnalyticsManager
import com.adyen.checkout.components.core.internal.data.api.AnalyticsService
import com.adyen.checkout.components.core.internal.q_2
import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel
import com.adyen.checkout.components.core.paymentmethod.GiftCardPaymentMethod
import com.adyen.checkout.core.Environment as c_2
import com.adyen.checkout.core.internal.data.api.HttpClientFactory
import com.adyen.checkout.core.internal.data.api.d_2
import com.adyen.checkout.dropin.internal.ui.B_2
import com.adyen.checkout.ui.core.internal.ui.f_2
import com.adyen.checkout.ui.core.internal.ui.view.m_2
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import encryption.EncryptedCard

import giftcard.GiftCardPaymentMethodFactory

import java.io.Closeable
import java.lang.reflect.Method
import java.math.BigInteger
import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor as F_2
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor as S_2
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as T_2
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor as U_2
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as i_2
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.toJavaClass
import kotlin.reflect.jvm.internal.impl.types.TypeUtils as Y_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as v_2

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException

import app.helper.AppUtils

import mealvoucher.MealVoucherParams

import org.eclipse.paho.client.mqttv3.IMqttActionListener as ActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken as ActionToken

import params.AnalyticsParams
import params.ComponentParams
import params.DropInOverrideParams
import params.SessionParams

import pooling.PoolingListenerHolder

import serialdescriptors.ContextualDescriptor
import descriptors.Descriptor

import serializers.NullableDescriptor
import serializers.PolymorphicBase

import storedmodel.GenericStoredModel
import storedmodel.StoredAchModel
import storedmodel.StoredCardModel
import storedmodel.StoredModel
import storedmodel.StoredPayByBankModel
import storedmodel.StoredPayToModel

import support.SharedHandler

import views.MealVoucherViewProvider

/**
 * The variant field is read only in a, onSuccess and onFailure: 2 and 3 fix the availability
 * answer, 15 silences MQTT logging, and any other value takes the default branches.
 */
open class PaymentHelper(@JvmField val variant: Int) :
    q_2,
    f_2,
    ActionListener,
    GiftCardPaymentMethodFactory {

    /**
     * The component argument is never read; variant 17 matches none of the special cases, so every
     * switch takes its default branch.
     */
    constructor(component: com.adyen.checkout.dropin.internal.ui.k_2) : this(17)

    /**
     * Passes all four inputs to k_2.H and keeps only commonParams from its result, then adds three
     * flags taken from the override params, a meal-voucher configuration found by key, or fixed
     * defaults.
     */
    fun mapToParams(
        checkoutConfiguration: com.adyen.checkout.components.core.e_2,
        locale: Locale?,
        dropInOverrideParams: DropInOverrideParams?,
        sessionParams: SessionParams?
    ): MealVoucherParams {
        val paramsBundle = com.adyen.checkout.dropin.internal.ui.k_2.H(
            checkoutConfiguration,
            locale,
            dropInOverrideParams,
            sessionParams
        )

        var mealVoucherPaymentMethodConfiguration: com.adyen.checkout.mealvoucherfr.b_2? = null

        // Tries each key in a_2.v in order and stops at the first one for which
        // checkoutConfiguration.c returns a non-null value, so earlier keys win; if none match,
        // the configuration stays null and the defaults below apply.
        for (key in com.adyen.checkout.mealvoucherfr.a_2.v) {
            mealVoucherPaymentMethodConfiguration =
                checkoutConfiguration.c(key as String) as com.adyen.checkout.mealvoucherfr.b_2?
            if (mealVoucherPaymentMethodConfiguration != null) break
        }

        // Precedence is the drop-in override first, then the configuration's f, then true; for
        // example, with no override and f = false the field is hidden, while with an override of
        // true, f is ignored.
        val isStorePaymentFieldVisible = dropInOverrideParams?.isStorePaymentFieldVisible
            ?: mealVoucherPaymentMethodConfiguration?.f
            ?: true

        // With no matching configuration, or a null g, partial payment counts as supported.
        val isPartialPaymentSupported = mealVoucherPaymentMethodConfiguration
            ?.g
            ?: true

        // The fourth argument is always true whatever the inputs.
        return MealVoucherParams(
            paramsBundle.commonParams,
            isStorePaymentFieldVisible,
            isPartialPaymentSupported,
            true
        )
    }

    /**
     * Answers by calling callback.c once with a boolean and the same paymentMethod; variants 2 and
     * 3 skip the platform query entirely.
     */
    override fun a(
        application: Application,
        paymentMethod: PaymentMethod,
        checkoutConfiguration: com.adyen.checkout.components.core.e_2,
        callback: B_2
    ) {
        when (variant) {
            2 -> callback.c(true, paymentMethod)
            3 -> callback.c(false, paymentMethod)
            else -> {
                // The API object is created only to read two values and is detached before the
                // callback runs, so nothing holds on to it after this method.
                val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(application, null, true)
                val wxAppInstalled = iwxapi.isWXAppInstalled
                // Both conditions must hold: the app is installed and it reports a support API
                // value at least this constant; an installed app reporting a lower value gives
                // false.
                val isApiSupported = 570425345 <= iwxapi.wxAppSupportAPI
                iwxapi.detach()
                callback.c(wxAppInstalled && isApiSupported, paymentMethod)
            }
        }
    }

    /**
     * The first argument is always "mealVoucher_FR" whatever paymentMethod.type is; the type
     * string goes in the last slot, and the card number, security code and expiry fields are
     * copied as they are from encryptedCard.
     */
    override fun createPaymentMethod(
        paymentMethod: PaymentMethod,
        encryptedCard: EncryptedCard,
        checkoutAttemptId: String?
    ): GiftCardPaymentMethod {
        val type = paymentMethod.type
        return GiftCardPaymentMethod(
            "mealVoucher_FR",
            checkoutAttemptId,
            encryptedCard.cardNumber,
            encryptedCard.securityCode,
            encryptedCard.expiryMonth,
            encryptedCard.expiryYear,
            type
        )
    }

    /**
     * Builds a new j_2 view for the given context on every call; nothing is cached.
     */
    override fun c(context: Context): m_2 {
        return com.adyen.checkout.ui.core.internal.ui.view.j_2(context)
    }

    /**
     * Variant 15 ignores the token and logs nothing; every other variant logs the same fixed text.
     */
    override fun onSuccess(asyncActionToken: ActionToken?) {
        when (variant) {
            15 -> {}
            else -> AppUtils.logInfo("MQTT", "Connect success")
        }
    }

    override fun e(): com.adyen.checkout.ui.core.internal.ui.ViewProvider {
        return MealVoucherViewProvider.INSTANCE
    }

    /**
     * The exception message is appended by string concatenation, so a null message is logged as
     * "Error...null"; variant 15 logs nothing.
     */
    override fun onFailure(
        asyncActionToken: ActionToken?,
        exception: Throwable
    ) {
        when (variant) {
            15 -> {}
            else -> AppUtils.logError(
                "MQTT",
                "Error..." + exception.message
            )
        }
    }

    private fun ignoreFailure(asyncActionToken: ActionToken?, exception: Throwable?) {}

    companion object {

        @kotlin.jvm.JvmStatic
        fun logCashAppPay(logger: logging.CashAppLogger, message: String?) {
            logger.d1("CashAppPay", message, null)
        }

        /**
         * Turns a stored payment method into the display model for its type; every null string
         * becomes "" through orEmpty, and a null type falls through to the generic branch with
         * type "".
         */
        @kotlin.jvm.JvmStatic
        fun toStoredModel(paymentMethod: StoredPaymentMethod, isCvcRequired: Boolean, environment: c_2): StoredModel {
            val id = paymentMethod.id.orEmpty()

            // ACH shows only the last four characters of the account number: "12345678" gives
            // "5678", a shorter number is kept whole, and a missing one gives "". Unknown types
            // show the name in the display slot and pass null in the fifth slot.
            return when (paymentMethod.type) {
                "scheme" -> StoredCardModel(
                    id,
                    paymentMethod.brand.orEmpty(),
                    isCvcRequired,
                    paymentMethod.lastFour.orEmpty(),
                    paymentMethod.expiryMonth.orEmpty(),
                    paymentMethod.expiryYear.orEmpty(),
                    environment
                )

                "ach" -> StoredAchModel(
                    id,
                    paymentMethod.type.orEmpty(),
                    isCvcRequired,
                    paymentMethod.bankAccountNumber?.takeLast(4).orEmpty(),
                    environment
                )

                "payto" -> StoredPayToModel(
                    id,
                    paymentMethod.type.orEmpty(),
                    isCvcRequired,
                    paymentMethod.label.orEmpty(),
                    paymentMethod.name,
                    environment
                )

                "cashapp" -> GenericStoredModel(
                    id,
                    paymentMethod.type.orEmpty(),
                    isCvcRequired,
                    paymentMethod.cashtag.orEmpty(),
                    paymentMethod.name,
                    environment
                )

                "paybybank_AIS_DD" -> StoredPayByBankModel(
                    id,
                    paymentMethod.type.orEmpty(),
                    isCvcRequired,
                    paymentMethod.label.orEmpty(),
                    paymentMethod.name,
                    environment
                )

                else -> GenericStoredModel(
                    id,
                    paymentMethod.type.orEmpty(),
                    isCvcRequired,
                    paymentMethod.name.orEmpty(),
                    null,
                    environment
                )
            }
        }

        // Fixed-point comb multiplication of a point by a scalar.
        @kotlin.jvm.JvmStatic
        fun multiplyFixedPoint(point: CurvePoint, scalar: BigInteger): CurvePoint {
            // A zero scalar or a point at infinity returns infinity without any precomputation;
            // otherwise the sign is kept apart and the loop works on the magnitude.
            val sign = scalar.signum()
            if (sign != 0 && !point.isInfinity()) {
                val magnitude = scalar.abs()
                val curve = point.curve
                val order: BigInteger? = curve.order
                // Without a known curve order, the limit is one bit more than the field size; with
                // an order, it is the order's bit length, and any larger magnitude is rejected
                // below.
                val size = if (order == null) curve.getFieldSize() + 1 else order.bitLength()
                if (magnitude.bitLength() > size) {
                    throw IllegalStateException("fixed-point comb doesn't support scalars larger than the curve order")
                }
                // The precomputed table and offset come from the curve under the "bc_fixed_point"
                // key, together with the comb width.
                val info = curve.precompute(point, "bc_fixed_point", SharedHandler(13, curve, point)) as FixedPointInfo
                val lookupTable = info.lookupTable
                val width = info.width
                // combSize is the size divided by the width, rounded up; for example, size 256 and
                // width 5 give combSize 52 and fullComb 260, so the magnitude is padded to 260
                // bits held in 32-bit words.
                val combSize = (size + width - 1) / width
                var result = curve.getInfinity()
                val fullComb = width * combSize
                val words = WordArithmetic.toWords(fullComb, magnitude)
                val top = fullComb - 1
                for (i in 0 until combSize) {
                    var index = 0
                    // Each column i reads bits top-i, top-i-combSize, and so on down to 0, which
                    // is width bits, highest position first; with combSize 52 and i = 0 that is
                    // 259, 207, 155, 103, 51.
                    var bitPosition = top - i
                    while (bitPosition >= 0) {
                        // bits is the word shifted so the wanted bit is lowest; word index is
                        // position/32 and shift is position mod 32.
                        val bits = words[bitPosition ushr 5] ushr (bitPosition and 0x1f)
                        // XORing in bits>>>1 before the shift and bits after it cancels every
                        // higher bit of bits, so only its lowest bit is appended to index, one new
                        // low-order bit per row.
                        index = ((index xor (bits ushr 1)) shl 1) xor bits
                        bitPosition -= combSize
                    }
                    // The table entry chosen by this column's index is added into the running
                    // result through addSafe.
                    result = result.addSafe(lookupTable.lookup(index))
                }
                // The precomputed offset is added once after all columns, and a negative scalar
                // negates the sum.
                var sum = result.add(info.offset)
                if (sign <= 0) {
                    sum = sum.negate()
                }
                // Any sum that fails the isValid(false, false) check is rejected with an exception
                // and never returned.
                if (!sum.isValid(false, false)) {
                    throw IllegalStateException("Invalid result")
                }
                return sum
            }
            return point.curve.getInfinity()
        }

        /**
         * Reads shopper locale, environment, client key, analytics params, the drop-in flag and
         * the amount from componentParams and forwards them with the other three arguments
         * unchanged.
         */
        @kotlin.jvm.JvmStatic
        fun createAnalyticsManagerFromParams(
            componentParams: ComponentParams,
            application: Application,
            source: com.adyen.checkout.components.core.internal.analytics.c_2.b_2?,
            initialPaymentMethodType: String?
        ): DefaultAnalyticsManager {
            return createAnalyticsManager(
                shopperLocale = componentParams.shopperLocale(),
                environment = componentParams.environment(),
                clientKey = componentParams.clientKey(),
                analyticsParams = componentParams.analyticsParams(),
                isCreatedByDropIn = componentParams.isCreatedByDropIn(),
                amount = componentParams.amount(),
                application = application,
                source = source,
                initialPaymentMethodType = initialPaymentMethodType
            )
        }

        @kotlin.jvm.JvmStatic
        fun createAnalyticsManager(
            shopperLocale: Locale,
            environment: c_2,
            clientKey: String,
            analyticsParams: AnalyticsParams,
            isCreatedByDropIn: Boolean,
            amount: Amount?,
            application: Application,
            source: com.adyen.checkout.components.core.internal.analytics.c_2?,
            initialPaymentMethodType: String?
        ): DefaultAnalyticsManager {
            // Three new local objects are created per call, so managers built by separate calls do
            // not share them, while the HTTP client and security configuration are read from
            // HttpClientFactory.
            val repositoryLocal = com.adyen.checkout.components.core.internal.analytics.data.local.b_2()
            val configLocal = com.adyen.checkout.components.core.internal.analytics.data.local.c_2()
            val sourceLocal = com.adyen.checkout.components.core.internal.analytics.data.local.a_2()
            val client = HttpClientFactory.b.value as okhttp3.OkHttpClient
            val baseUrl = environment.b.toString()
            val securityConfig = HttpClientFactory.a
            // The service is built on the client, the environment's base URL string and the
            // security configuration, then paired with the client key.
            val analyticsService = AnalyticsService(d_2(client, baseUrl, securityConfig))
            val configProvider = SharedHandler(analyticsService, clientKey)
            val paramsLevel: AnalyticsParamsLevel = analyticsParams.level
            val infoProvider = AnalyticsMetadataProvider(
                application,
                shopperLocale,
                isCreatedByDropIn,
                paramsLevel,
                amount,
                source,
                initialPaymentMethodType
            )
            val fingerprintProvider = FingerprintProvider()
            // Analytics params are used twice: their level goes into the metadata provider and the
            // whole object goes to the manager itself.
            return DefaultAnalyticsManager(
                com.adyen.checkout.components.core.internal.analytics.data.a_2(
                    repositoryLocal,
                    configLocal,
                    sourceLocal,
                    configProvider,
                    infoProvider,
                    fingerprintProvider
                ),
                analyticsParams
            )
        }

        /**
         * Nulls out array slots from fromIndex inclusive to toIndex exclusive; fromIndex >=
         * toIndex does nothing, and an index outside the array throws.
         */
        @kotlin.jvm.JvmStatic
        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        // Runs the block in the given scope and completes the scope with its result unless it suspended.
        @kotlin.jvm.JvmStatic
        fun startInScope(
            scope: kotlinx.coroutines.internal.ScopeCoroutine<Any?>,
            receiver: kotlinx.coroutines.internal.ScopeCoroutine<*>,
            block: (Any?, Any?) -> Any?
        ): Any? {
            // Any throwable from the block becomes a CompletedExceptionally result instead of
            // escaping, so the scope sees the failure as its completion value.
            val result: Any? = try {
                // A plain function object goes through invokeWithWrapper; a compiled suspend
                // lambda is called with the scope as its completion.
                if (block !is BaseContinuationImpl) {
                    invokeWithWrapper(block, receiver, scope)
                } else {
                    block.invoke(receiver, scope)
                }
            } catch (e: Throwable) {
                kotlinx.coroutines.CompletedExceptionally(e, false)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            if (result !== outcome) {
                // Completing the scope happens only when the block returned without suspending; a
                // failed completion state is rethrown as its cause, and any other state is unboxed
                // and returned.
                val state = scope.makeCompletingOnce(result)
                // While children are still running, the outcome stays COROUTINE_SUSPENDED.
                if (state !== COMPLETING_WAITING_CHILDREN) {
                    if (state is kotlinx.coroutines.CompletedExceptionally) {
                        throw state.cause
                    }
                    outcome = state.unboxState()
                }
            }
            return outcome
        }

        /**
         * Gives the Java class only for a class descriptor marked as inline; a missing class
         * object is an internal error, and any other descriptor, or null, gives null.
         */
        @kotlin.jvm.JvmStatic
        fun inlineJavaClass(descriptor: i_2?): Class<*>? {
            if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
                && InlineClassesUtilsKt.isInlineClass(descriptor)
            ) {
                return descriptor.toJavaClass()
                    ?: throw KotlinReflectionInternalError(
                        "Class object for the class " + descriptor.name + " cannot be found (classId=" +
                            DescriptorUtilsKt.getClassId(descriptor as kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor) + ")"
                    )
            }
            return null
        }

        /**
         * Returns the inline class whose values need unboxing: always for a non-nullable type, and
         * for a nullable one only when its underlying type is neither nullable nor primitive;
         * otherwise null.
         */
        @kotlin.jvm.JvmStatic
        fun inlineClassOf(type: v_2): Class<*>? {
            val javaClass = inlineJavaClass(type.constructor.declarationDescriptor) ?: return null
            if (!Y_2.isNullableType(type)) {
                return javaClass
            }
            val underlyingType = InlineClassesUtilsKt.unsubstitutedUnderlyingType(type) ?: return null
            if (!Y_2.isNullableType(underlyingType) && !kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.isPrimitiveType(underlyingType)) {
                return javaClass
            }
            return null
        }

        /**
         * Lowercases only 'A' to 'Z' (since '[' follows 'Z') and keeps the length; for example,
         * "ÄbC-1" becomes "Äbc-1", leaving non-ASCII letters untouched.
         */
        @kotlin.jvm.JvmStatic
        fun toLowerCaseAscii(text: String): String {
            val builder = StringBuilder(text.length)
            val length = text.length
            for (index in 0 until length) {
                var ch = text[index]
                if ('A' <= ch && ch < '[') {
                    ch = Character.toLowerCase(ch)
                }
                builder.append(ch)
            }
            return builder.toString()
        }

        /**
         * Throws unless the calling thread's looper is the main looper; a thread with no looper
         * also fails.
         */
        @kotlin.jvm.JvmStatic
        fun checkMainThread() {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        /**
         * The result is either the block's value or COROUTINE_SUSPENDED, which startInScope
         * compares against.
         */
        @kotlin.jvm.JvmStatic
        fun invokeWithWrapper(block: (Any?, Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>): Any? {
            // A plain function object is invoked with a wrapper continuation; the stdlib picks the
            // wrapper that carries no context when the completion's context is EmptyCoroutineContext.
            @Suppress("UNCHECKED_CAST")
            return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        /**
         * Compares the slice array[offset, offset+length) with the list element by element using
         * equals; a size mismatch gives false at once, and length 0 against an empty list gives
         * true.
         */
        @kotlin.jvm.JvmStatic
        fun rangeEquals(array: Array<Any?>, offset: Int, length: Int, other: List<*>): Boolean {
            if (length != other.size) {
                return false
            }
            for (index in 0 until length) {
                if (array[offset + index] != other[index]) {
                    return false
                }
            }
            return true
        }

        /**
         * Formats the slice like a list, for example "[1, 2]"; an element that is the owner
         * collection itself prints as "(this Collection)" so a self-containing collection does not
         * recurse.
         */
        @kotlin.jvm.JvmStatic
        fun rangeToString(array: Array<Any?>, offset: Int, length: Int, owner: Collection<*>): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (index in 0 until length) {
                if (index > 0) {
                    builder.append(", ")
                }
                val element = array[offset + index]
                if (element === owner) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * The square and round brackets show that from is included and until is excluded.
         */
        @kotlin.jvm.JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }

        /**
         * allViews includes the view itself and its descendants; listeners on each view run from
         * last to first, and views with no holder get an empty one attached as a side effect.
         */
        @kotlin.jvm.JvmStatic
        fun releasePoolingContainers(view: View) {
            for (child in view.allViews) {
                val listeners = poolingListeners(child).listeners
                for (index in listeners.lastIndex downTo 0) {
                    listeners[index].onRelease()
                }
            }
        }

        /**
         * Uppercases only a leading 'a' to 'z' (since '{' follows 'z'); an empty string or any
         * other first character returns the text unchanged.
         */
        @kotlin.jvm.JvmStatic
        fun capitalizeAscii(text: String): String {
            if (text.length == 0) {
                return text
            }
            val first = text[0]
            if ('a' <= first && first < '{') {
                return Character.toUpperCase(first) + text.substring(1)
            }
            return text
        }

        /**
         * Passes only an array of exactly two non-null entries; a null name shows as "null" in the
         * message.
         */
        @kotlin.jvm.JvmStatic
        fun requireTwoValues(values: Array<BigInteger?>, name: String?) {
            if (values.size != 2 || values[0] == null || values[1] == null) {
                throw IllegalArgumentException("'$name' must consist of exactly 2 (non-null) values")
            }
        }

        /**
         * With no cause, an exception from close propagates; with a cause, it is attached to that
         * cause as suppressed so the original failure stays primary; a null closeable does
         * nothing.
         */
        @kotlin.jvm.JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            when {
                closeable == null -> {}
                cause == null -> closeable.close()
                else ->
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
            }
        }

        /**
         * The underlying property of an inline class is returned as is; otherwise, when the
         * expected receiver type is an inline class, the value is unboxed by reflectively calling
         * that class's unbox-impl, and any other case returns the value unchanged.
         */
        @kotlin.jvm.JvmStatic
        fun unboxIfInline(value: Any?, descriptor: CallableMemberDescriptor): Any? {
            if (descriptor is F_2 && InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(descriptor as U_2)) {
                return value
            }
            val receiverType = expectedReceiverType(descriptor) ?: return value
            val inlineClass = inlineClassOf(receiverType) ?: return value
            return unboxMethod(inlineClass, descriptor).invoke(value)
        }

        /**
         * Only creates the continuation without starting it; compiled suspend lambdas use their
         * own create, and other function objects go through the stdlib factory.
         */
        @kotlin.jvm.JvmStatic
        fun createUnintercepted(
            block: (Any?, Any?) -> Any?,
            receiver: Any?,
            completion: Continuation<Any?>
        ): Continuation<*> {
            val continuation: Continuation<*>
            if (block is BaseContinuationImpl) {
                continuation = block.create(receiver, completion)
            } else {
                @Suppress("UNCHECKED_CAST")
                continuation = (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
            }
            return continuation
        }

        // Wraps the caller when parameters, the return type or the receiver involve inline classes.
        @kotlin.jvm.JvmStatic
        fun <M : java.lang.reflect.Member?> inlineClassAwareCaller(
            caller: kotlin.reflect.jvm.internal.calls.Caller<M>,
            descriptor: CallableMemberDescriptor,
            isDefault: Boolean
        ): kotlin.reflect.jvm.internal.calls.Caller<M> {
            // The getter of a value class's underlying property is always wrapped; other members
            // are wrapped only if a parameter, the return type or the receiver type is an inline
            // class.
            if (!InlineClassesUtilsKt.isGetterOfUnderlyingPropertyOfValueClass(descriptor)) {
                val parameters: List<T_2> = descriptor.valueParameters
                if (parameters.none { InlineClassesUtilsKt.isInlineClassType(it.type) }) {
                    val returnType = descriptor.returnType
                    if (returnType == null || !InlineClassesUtilsKt.isInlineClassType(returnType)) {
                        // A bound caller is returned before the receiver type is checked.
                        if (caller is kotlin.reflect.jvm.internal.calls.BoundCaller) {
                            return caller
                        }
                        val receiverType = expectedReceiverType(descriptor)
                        if (receiverType == null || !InlineClassesUtilsKt.isInlineClassType(receiverType)) {
                            return caller
                        }
                    }
                }
            }
            return kotlin.reflect.jvm.internal.calls.ValueClassAwareCaller(descriptor, caller, isDefault)
        }

        /**
         * Asks the decoder's context for a serializer for the base class and serial name; on null,
         * it throws, with one message for a missing discriminator (null name) and another naming
         * the unknown subclass.
         */
        @kotlin.jvm.JvmStatic
        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        fun findPolymorphicSerializer(
            serializer: PolymorphicBase,
            decoder: TypedReader,
            serialName: String?
        ): DeserializationStrategy<*> {
            return decoder.getContext().getPolymorphic(serializer.baseClass(), serialName) ?: run {
                val baseClass: kotlin.reflect.KClass<*> = serializer.baseClass()
                val scope = "in the polymorphic scope of '" + baseClass.simpleName + "'"
                val message = if (serialName == null) {
                    "Class discriminator was missing and no default serializers were registered $scope."
                } else {
                    "Serializer for subclass '$serialName' is not found $scope.\n" +
                        "Check if class with serial name '$serialName' exists and serializer is registered in a corresponding SerializersModule.\n" +
                        "To be registered automatically, class '$serialName' has to be '@Serializable', and the base class '" +
                        baseClass.simpleName + "' has to be sealed and '@Serializable'."
                }
                throw SerializationException(message)
            }
        }

        @kotlin.jvm.JvmStatic
        fun parameterCount(caller: kotlin.reflect.jvm.internal.calls.Caller<*>): Int {
            return caller.parameterTypes.size
        }

        /**
         * Unwraps nullable descriptors recursively until a contextual one yields its class; any
         * other descriptor kind gives null.
         */
        @kotlin.jvm.JvmStatic
        fun capturedClass(descriptor: Descriptor): kotlin.reflect.KClass<*>? {
            return when (descriptor) {
                is ContextualDescriptor -> descriptor.kClass
                is NullableDescriptor -> capturedClass(descriptor.original)
                else -> null
            }
        }

        /**
         * An extension receiver wins over a dispatch receiver; constructors use the dispatch
         * receiver type, other members use the containing class's default type, and top-level
         * declarations give null.
         */
        @kotlin.jvm.JvmStatic
        fun expectedReceiverType(descriptor: CallableMemberDescriptor): v_2? {
            val extensionReceiver: S_2? = descriptor.extensionReceiverParameter
            val dispatchReceiver: S_2? = descriptor.dispatchReceiverParameter
            if (extensionReceiver != null) {
                return extensionReceiver.type
            }
            if (dispatchReceiver != null) {
                if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor) {
                    return dispatchReceiver.type
                }
                val container = descriptor.containingDeclaration
                val classDescriptor = container as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
                if (classDescriptor != null) {
                    return classDescriptor.defaultType
                }
            }
            return null
        }

        // Builds a JSON path such as $.items[2].name from the reader's stack.
        @kotlin.jvm.JvmStatic
        fun jsonPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
            val builder = StringBuilder("\$")
            for (index in 0 until stackSize) {
                val scope = stack[index]
                if (scope != 1 && scope != 2) {
                    if (scope == 3 || scope == 4 || scope == 5) {
                        builder.append('.')
                        val name = pathNames[index]
                        if (name != null) {
                            builder.append(name)
                        }
                    }
                } else {
                    builder.append('[')
                    builder.append(pathIndices[index])
                    builder.append(']')
                }
            }
            return builder.toString()
        }

        // The listener holder is stored as a view tag and created on first use.
        @kotlin.jvm.JvmStatic
        fun poolingListeners(view: View): PoolingListenerHolder {
            // The holder is fetched by a fixed tag key and created and stored on first access, so
            // later calls on the same view return the same holder.
            var holder = view.getTag(2131297004) as PoolingListenerHolder?
            if (holder == null) {
                holder = PoolingListenerHolder()
                view.setTag(2131297004, holder)
            }
            return holder
        }

        /**
         * Looks up the declared method named "unbox-impl" with no parameters; its absence becomes
         * an internal reflection error that names the class and descriptor.
         */
        @kotlin.jvm.JvmStatic
        fun unboxMethod(inlineClass: Class<*>, descriptor: CallableMemberDescriptor): Method {
            try {
                return inlineClass.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                throw KotlinReflectionInternalError(
                    "No unbox method found in inline class: $inlineClass (calling $descriptor)"
                )
            }
        }

        /**
         * Only ContinuationImpl instances can be intercepted; any other continuation, or a null
         * intercepted result, gives the continuation itself.
         */
        @kotlin.jvm.JvmStatic
        fun interceptedOrSelf(continuation: Continuation<Any?>): Continuation<Any?> {
            val impl = continuation as? ContinuationImpl
            if (impl != null) {
                val intercepted = impl.intercepted()
                if (intercepted != null) {
                    return intercepted
                }
            }
            return continuation
        }

        /**
         * Checks run in order, and the first failure returns false: non-empty type, non-empty id,
         * type listed in j_2.a; only then does isEcommerce decide.
         */
        @kotlin.jvm.JvmStatic
        fun isStoredPaymentMethodSupported(paymentMethod: StoredPaymentMethod): Boolean {
            if (paymentMethod.type.isNullOrEmpty()) return false

            if (paymentMethod.id.isNullOrEmpty()) return false

            if (!com.adyen.checkout.components.core.j_2.a.contains(paymentMethod.type))
                return false

            return paymentMethod.isEcommerce
        }

        /**
         * Tests for 'A' to 'Z' only; an index outside the text throws.
         */
        @kotlin.jvm.JvmStatic
        fun isAsciiUpperCaseAt(index: Int, text: String): Boolean {
            val ch = text[index]
            return 'A' <= ch && ch < '['
        }
    }
}
