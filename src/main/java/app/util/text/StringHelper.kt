/*
 * Collects small string and list helpers. The concat overloads use Kotlin's String?.plus, so a
 * null string becomes "null". The newBuilder overloads chain appends into a fresh StringBuilder.
 * The remaining helpers append into a builder or integer list the caller owns.
 */
package app.util.text

import android.content.res.TypedArray
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.asm.MethodWriter
import com.alibaba.fastjson.parser.JSONLexerBase

object StringHelper {

    /**
     * Reads the lexer character at the sum of the three offsets; for example, 2, 3 and 1 read
     * index 6.
     */
    fun charAtSum(i: Int,i1: Int,i2: Int, base: JSONLexerBase):Char = base.charAt(i + i1 + i2)

    /**
     * Returns (in − begin) × size + out; for example, in 5, begin 1, size 2 and out 10 give 18.
     */
    @JvmStatic fun lerp(`in`: Float, begin: Float, size: Float, out: Float): Float = (`in` - begin) * size + out

    @JvmStatic fun concat(s: String?,x: Int): String = s + x
    @JvmStatic fun concat(s: String?,x: Long): String = s + x
    @JvmStatic fun concat(s: String?,x: Uri?): String = s + x
    @JvmStatic fun concat(s: String?,x: Any?): String = s + x
    @JvmStatic fun concat(s: String?,x: String?): String = s + x
    @JvmStatic inline fun concat(before: String?,arg: String?,after: String?): String = before + arg + after

    /**
     * Appends to the caller's builder, changing it, and returns the builder's whole content, not
     * just the added part; for example, builder "a" with 1 and "b" yields "a1b".
     */
    @JvmStatic fun appendTo(append: StringBuilder,value: Int,methodDescriptor: String?): String {append.append(value); return append.append(methodDescriptor).toString()}
    @JvmStatic fun appendTo(append: StringBuilder,className: String?,arrayType: String?): String {append.append(className); return append.append(arrayType).toString()}
    @JvmStatic fun appendTo(append: StringBuilder,name: String?,methodDesc: String?,arrayType: String?): String {append.append(name); append.append(methodDesc); return append.append(arrayType).toString()}

    /**
     * Emits the method instruction through the writer, then returns a new empty builder unrelated
     * to it.
     */
    inline fun emitMethodCall(methodWriter: MethodWriter,opcode: Int,owner: String?,name: String?,desc: String?): StringBuilder {
        methodWriter.visitMethodInsn(opcode, owner, name, desc)
        return java.lang.StringBuilder()
    }

    /**
     * A null argument makes the builder hold "null", as StringBuilder.append(String) writes for
     * null.
     */
    @JvmStatic fun newBuilder(s: String?): StringBuilder = java.lang.StringBuilder().append(s)
    @JvmStatic fun newBuilder(s: String?,depth: Int,name: String?): StringBuilder = java.lang.StringBuilder().append(s).append(depth).append(name)
    @JvmStatic fun newBuilder(s: String?,depth: Int,name: String?,depth2: Int,name2: String?): StringBuilder = java.lang.StringBuilder().append(s).append(depth).append(name).append(depth2).append(name2)
    @JvmStatic fun newBuilder(s: String?,next: String?): StringBuilder = java.lang.StringBuilder().append(s).append(next)

    fun addIntPair(dp:Int,pt:ArrayList<Int>,v:Int){
        pt.add(dp);
        pt.add(v);
    }
    /**
     * TypedArray.getColor falls back to color when the attribute at index value is undefined.
     */
    fun addColor(typedArray: TypedArray,value: Int,color: Int,pt:ArrayList<Int>){
        pt.add(typedArray.getColor(value, color));
    }

    fun logFragment(str: String?,it1: Fragment?,str2:String?){
        Log.v(str2, str+it1);
    }

    fun appendChar(builder: StringBuilder,str: String?,result: Char,str2:String?){
        builder.append(str).append(result).append(str2);
    }
    fun appendAll(builder: StringBuilder,str: String?,value: String?,value2:String?, i: String?){
        builder.append(str).append(value).append(value2).append(i);
    }

    fun fragmentString(str1: String?,param:Fragment?,str2:String?):String= str1.plus(param).plus(str2);

}
