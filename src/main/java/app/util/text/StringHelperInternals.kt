package app.util.text

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.parser.deserializer.ASMDeserializerFactory
import com.dalreria.reader.ui.reader.ReaderActivity
import kotlin.jvm.internal.Ref

/**
 * StringHelper's helpers that nothing calls and that can't compile against the served libraries:
 * fastjson's ASMDeserializerFactory.Context and RecyclerView.exceptionLabel() are package-private, and
 * the obfuscated w.a.f0.a.e stands for kotlin's internal Result.throwOnFailure. Left out of the build
 * (README).
 */
object StringHelperInternals {
    fun appendVarIndex(builder: StringBuilder, name: String?, postfix: String?, context: ASMDeserializerFactory.Context): Int {
        builder.append(name)
        builder.append(postfix)
        val collectionVar = context.`var`(builder.toString())
        return collectionVar
    }

    fun getReaderId(activity: ReaderActivity) = activity.readingBook.id

    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        builder.append(view.exceptionLabel())
        val result = builder.toString()
        return result
    }

    fun newIntRef(value:Any?):Ref.IntRef{
        w.a.f0.a.e(value);
        return Ref.IntRef();
    }

    fun newObjectRef(value:Any?): Ref.ObjectRef<Any?>{
        w.a.f0.a.e(value);
        return Ref.ObjectRef<Any?>();
    }
}
