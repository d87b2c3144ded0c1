@file:JvmName("a_2")

package app.classes

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Returns the wrapper class for primitive types, the class itself otherwise.
fun <T : Any> KClass<T>.a(): Class<T> {
  // The cast relies on every KClass instance here being backed by ClassBasedDeclarationContainer;
  // any other implementation throws ClassCastException.
  val clazz = (this as ClassBasedDeclarationContainer).jClass
  if (!clazz.isPrimitive) {
    return clazz as Class<T>
  }
  // Primitive class names are the lowercase keywords, so int::class maps to java.lang.Integer for
  // APIs that reject primitive Class objects.
  return when (clazz.name) {
    "boolean" -> java.lang.Boolean::class.java
    "byte" -> java.lang.Byte::class.java
    "char" -> java.lang.Character::class.java
    "double" -> java.lang.Double::class.java
    "float" -> java.lang.Float::class.java
    "int" -> java.lang.Integer::class.java
    "long" -> java.lang.Long::class.java
    "short" -> java.lang.Short::class.java
    "void" -> java.lang.Void::class.java
    else -> clazz
  } as Class<T>
}
