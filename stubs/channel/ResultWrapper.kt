// Stand-in for the Flutter plugin's holder of a method call's result.
package channel

class ResultWrapper(@JvmField val result: FlutterResult)
