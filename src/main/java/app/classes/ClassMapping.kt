/*
 * Maps a KClass to its Java class, replacing primitive types with their boxed wrappers, and
 * compiles under the JVM file class name a_2.
 */
@file:JvmName("a_2")

package app.classes

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Returns the wrapper class for primitive types, the class itself otherwise.
fun <T : Any> KClass<T>.a(): Class<T> {
  // The cast reaches the backing Java class; a KClass that does not implement this container
  // throws ClassCastException.
  val clazz = (this as ClassBasedDeclarationContainer).jClass
  if (!clazz.isPrimitive) {
    return clazz as Class<T>
  }
  // Primitives are matched by name, so Int::class (primitive int) returns java.lang.Integer; any
  // other primitive name returns the class unchanged.
  return when (clazz.name) {
    "boolean" -> Boolean::class.javaObjectType
    "byte" -> Byte::class.javaObjectType
    "char" -> Char::class.javaObjectType
    "double" -> Double::class.javaObjectType
    "float" -> Float::class.javaObjectType
    "int" -> Int::class.javaObjectType
    "long" -> Long::class.javaObjectType
    "short" -> Short::class.javaObjectType
    "void" -> Void::class.java
    else -> clazz
  } as Class<T>
}
