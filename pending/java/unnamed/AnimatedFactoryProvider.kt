/*
 * Creates the animated-image factory once by looking up an implementation class by name at run
 * time and calling its eight-argument constructor. The result is kept in the two static fields.
 * Later calls return the stored factory without using reflection again. If loading fails, both
 * fields stay unset, so the next call tries again.
 */
package unnamed

import java.util.concurrent.ExecutorService

/** Loads the AnimatedFactoryV2Impl using reflection if it is present */
object AnimatedFactoryProvider {
    @JvmField
    var initialized = false
    @JvmField
    var animatedFactory: AnimatedFactory? = null

    @JvmStatic
    fun createAnimatedFactory(
            platformBitmapFactory: PlatformBitmapFactory?,
            executorSupplier: ExecutorSupplier?,
            backingCache: BackingCache<CacheKey, CachedImage>?,
            downscaleFrameToDrawableDimensions: Boolean,
            useBalancedAnimationStrategy: Boolean,
            animationFpsLimit: Int,
            bufferLengthMilliseconds: Int,
            serialExecutorService: ExecutorService?
    ): AnimatedFactory? {
        // Retried on each call until a factory is obtained, because the flag is set only after
        // success.
        if (!initialized) {
            try {
                val animatedFactoryV2Class = Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl")
                // The constructor is matched by exact parameter types. The two Boolean.TYPE and
                // two Integer.TYPE entries are the primitive boolean and int slots, in the same
                // order as the arguments passed below.
                var constructor: java.lang.reflect.Constructor<out Any?> = animatedFactoryV2Class.getConstructor(
                    PlatformBitmapFactory::class.java,
                    ExecutorSupplier::class.java,
                    BackingCache::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Integer.TYPE,
                    java.lang.Integer.TYPE,
                    SerialExecutorService::class.java
                )
                val animatedFactoryImpl: AnimatedFactory =
                    constructor.newInstance(
                        platformBitmapFactory,
                        executorSupplier,
                        backingCache,
                        downscaleFrameToDrawableDimensions,
                        useBalancedAnimationStrategy,
                        animationFpsLimit,
                        bufferLengthMilliseconds,
                        serialExecutorService
                    ) as AnimatedFactory
                // only set the factory if we get the Impl
                animatedFactory = animatedFactoryImpl
            } catch (ignored: Throwable) {
                // could not be loaded via reflection
            }
            if (null != animatedFactory) {
                initialized = true
            }
        }
        // Null when the class or constructor is not found or construction throws.
        return animatedFactory
    }
}
